package com.yy.mobile.ui.channel.noble;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.R;
import com.garvato.core.noble.emotion.ChatEmotion;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;

/**
 * The emotions of one page of the noble emotion panel: each cell its icon over its name.
 */
class EmotionGridAdapter extends BaseAdapter {
    private static final ImageOptions ICON = new ImageOptions(60, 60);

    private final ChatEmotionViewPagerAdapter pager;
    private final int page;

    EmotionGridAdapter(ChatEmotionViewPagerAdapter pager, int page) {
        this.pager = pager;
        this.page = page;
    }

    @Override
    public int getCount() {
        // For example, pageSize 8 and 19 emotions: page 2 starts at 16 and holds min(8, 3) = 3.
        // Page 3 gets max(0, -5) = 0.
        int start = page * pager.pageSize;
        return Math.max(0, Math.min(pager.pageSize, pager.emotions.size() - start));
    }

    @Override
    public ChatEmotion getItem(int position) {
        return pager.emotions.get(page * pager.pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // This is the place in the whole list, which EmotionItemClickListener reads back as the
        // index.
        return page * pager.pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; every call builds a new cell.
        LinearLayout cell = new LinearLayout(pager.context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        RecycleImageView icon = new RecycleImageView(pager.context);
        // Sets 40dp in pixels, so density 2 gives 80 px.
        int size = (int) (40 * pager.context.getResources().getDisplayMetrics().density);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(pager.context);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        cell.addView(name);
        ChatEmotion emotion = getItem(position);
        name.setText(emotion.name);
        ImageLoader.getInstance().loadImage(emotion.iconUrl, icon, ICON, R.drawable.noble_emotion);
        return cell;
    }
}
