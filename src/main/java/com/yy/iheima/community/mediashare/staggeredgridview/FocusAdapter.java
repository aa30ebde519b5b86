package com.yy.iheima.community.mediashare.staggeredgridview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.community.mediashare.MediaShareDetailActivity;
import com.yy.iheima.community.mediashare.staggeredgridview.view.ScaleImageView;
import com.yy.iheima.community.mediashare.staggeredgridview.view.XListView;
import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.sdk.module.videocommunity.data.VideoSimpleItem;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Video cards of the followed users' feed, in columns: cover, poster's avatar and name, likes; a
 * tap opens the video. While the list flings, covers and avatars not in memory are only noted
 * (in the view's tag) and loaded once it stops.
 */
public class FocusAdapter extends BaseAdapter implements View.OnClickListener {
    /** 1 newest first, 2 the followed users' videos. */
    int mode;
    final Context context;
    final XListView listView;
    /**
     * setItems keeps the caller's list, not a copy.
     */
    List<VideoSimpleItem> items = new ArrayList<VideoSimpleItem>();
    boolean deferImages;

    public FocusAdapter(Context context, XListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The list shown; the owner adds to it and calls notifyDataSetChanged. */
    public void setItems(List<VideoSimpleItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Whether images are being deferred (the list is flinging). */
    public boolean canLoadImages() {
        return deferImages;
    }

    /**
     * true while flinging: images not in memory are then only noted, not loaded.
     */
    public void setCanLoadImages(boolean defer) {
        this.deferImages = defer;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the video's post id.
        return items.get(position).post_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder sits under the key R.id.news_pic. The plain tags of the cover and avatar
        // carry deferred loads.
        Holder holder = convertView == null ? new Holder() : (Holder) convertView.getTag(R.id.news_pic);
        VideoSimpleItem item = items.get(position);
        // Kept for onClick.
        holder.item = item;
        holder.name.setText(item.name == null ? "" : item.name);
        holder.likes.setText(String.valueOf(item.like_count));
        bindCover(holder.cover, item.cover_url);
        bindAvatar(holder.avatar, item);
        return holder.root;
    }

    private void bindCover(ScaleImageView cover, String url) {
        // Only the memory cache is checked. A recycled bitmap counts as absent.
        Bitmap cached = url == null ? null : ImageCacheManager.getInstance().getMemoryCache().get(url);
        if (cached != null && !cached.isRecycled()) {
            cover.setImageBitmapDirectly(cached);
            // The tag is cleared so a recycled view is not loaded later with an earlier row's URL.
            cover.setTag(null);
        } else if (deferImages) {
            cover.setImageBitmap(null);
            // Blank for now; the noted URL is loaded once the fling stops.
            cover.setTag(url);
        } else {
            cover.setImageUrl(url);
            cover.setTag(null);
        }
    }

    private void bindAvatar(CircledAvatarImageView avatar, VideoSimpleItem item) {
        String url = item.avatarUrl;
        if (url == null) {
            // The name cache is not asked while flinging. A null callback means only what is
            // already cached is used.
            NickNameCache.ChatInfo info = deferImages ? null : NickNameCache.getInstance().fetchName(item.poster_uid, null);
            url = info == null ? null : info.avatarUrl;
        }
        if (url == null && deferImages) {
            avatar.setImageUrl(null);
            // The poster's uid, as a string, is noted for a lookup after the fling.
            avatar.setTag(String.valueOf(item.poster_uid));
        } else {
            // When not deferring, the URL may still be null and is passed as is.
            avatar.setImageUrl(url);
            avatar.setTag(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks come from the row root, whose keyed tag holds the holder.
        Holder holder = (Holder) v.getTag(R.id.news_pic);
        if (holder == null || holder.item == null) {
            return;
        }
        Intent intent = new Intent(context, MediaShareDetailActivity.class);
        // The detail page gets both the item and its post id.
        intent.putExtra("key_video_item", holder.item);
        intent.putExtra("key_post_id", holder.item.post_id);
        context.startActivity(intent);
    }

    final class Holder {
        final LinearLayout root;
        final ScaleImageView cover;
        final CircledAvatarImageView avatar;
        final TextView name;
        final TextView likes;
        VideoSimpleItem item;

        Holder() {
            int pad = DisplayUtils.dpToPx(4);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            cover = new ScaleImageView(context);
            cover.setId(R.id.news_pic);
            root.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout info = new LinearLayout(context);
            info.setPadding(0, pad, 0, 0);
            root.addView(info);
            avatar = new CircledAvatarImageView(context);
            avatar.setId(R.id.news_avatar);
            int size = DisplayUtils.dpToPx(24);
            info.addView(avatar, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            info.addView(name, lp);
            likes = new TextView(context);
            info.addView(likes);
            root.setTag(R.id.news_pic, this);
            root.setOnClickListener(FocusAdapter.this);
        }
    }
}
