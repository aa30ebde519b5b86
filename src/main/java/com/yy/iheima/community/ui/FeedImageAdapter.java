package com.yy.iheima.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yy.iheima.chat.message.picture.PictureViewerActivityV2;
import com.yy.iheima.image.BitmapCache;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.imageview.PreviewImageView;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of a post: square cells loaded from the post's urls; tapping one opens the picture
 * viewer on all of them. While the list flings only pictures already in memory are shown.
 */
public class FeedImageAdapter extends BaseAdapter {
    /** Cell height of a normal grid and of the smaller grid inside a forward. */
    private static final int CELL_DP = 96;
    private static final int COMPACT_CELL_DP = 72;

    final Context context;
    List<String> urls;
    boolean compact;
    public StateMonitor stateMonitor;

    public FeedImageAdapter(Context context) {
        this.context = context;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PreviewImageView imageView;
        if (convertView instanceof PreviewImageView) {
            imageView = (PreviewImageView) convertView;
        } else {
            imageView = new PreviewImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setDrawRound(false);
            imageView.setBackgroundColor(context.getResources().getColor(R.color.community_photo_default_bg));
            int size = DisplayUtils.dpToPx(compact ? COMPACT_CELL_DP : CELL_DP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        }
        String url = urls.get(position);
        BitmapCache cache = ImageCacheManager.getInstance().getBitmapCache();
        if (stateMonitor != null && stateMonitor.isScrolling() && cache != null) {
            Bitmap bitmap = cache.getBitmap(url);
            if (bitmap != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageUrl(null);
            }
        } else {
            imageView.setImageUrl(url);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openViewer(position);
            }
        });
        return imageView;
    }

    final void openViewer(int position) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        ArrayList<PictureViewerActivityV2.GeneralItem> items = new ArrayList<PictureViewerActivityV2.GeneralItem>();
        for (String url : urls) {
            PictureViewerActivityV2.GeneralItem item = new PictureViewerActivityV2.GeneralItem();
            item.setmUrl(url);
            item.setmThumbUrl(url);
            items.add(item);
        }
        Intent intent = new Intent(context, PictureViewerActivityV2.class);
        intent.putExtra("key_general_default_index", position);
        intent.putParcelableArrayListExtra("key_general_items", items);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
