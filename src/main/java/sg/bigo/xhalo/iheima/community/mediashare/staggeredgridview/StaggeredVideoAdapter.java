package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.MediaShareDetailActivity;
import sg.bigo.xhalo.iheima.community.mediashare.helper.UserInfoCache;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.ScaleImageView;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view.XListView;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoSimpleItem;

/**
 * The videos of a community column list: each shows its cover, its poster's avatar and name and
 * its likes; a tap opens the video. While the list flings, covers and avatars not in memory are
 * only marked (view tag) and the fragment loads them once the list rests.
 */
public class StaggeredVideoAdapter extends BaseAdapter implements View.OnClickListener {
    private final Context context;
    private final XListView listView;
    /**
     * Starts empty, so getCount works before setVideoItems.
     */
    private List<VideoSimpleItem> items = new ArrayList<VideoSimpleItem>();
    /** 1 newest first (found), 2 followed users' videos (focus). */
    private int sortMode;
    /**
     * While true, covers and avatars not in memory are not loaded; their views are tagged instead.
     */
    private boolean scrolling;

    public StaggeredVideoAdapter(Context context, XListView listView) {
        this.context = context;
        this.listView = listView;
    }

    public void setSortMode(int mode) {
        this.sortMode = mode;
    }

    /** The list shown; the caller adds to it and calls notifyDataSetChanged. */
    public void setVideoItems(List<VideoSimpleItem> videoItems) {
        // The caller's list is kept, not copied, so the caller's later adds show after
        // notifyDataSetChanged.
        this.items = videoItems;
        notifyDataSetChanged();
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VideoSimpleItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the post id.
        return items.get(position).post_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xhalo_item_community_mediashare_preview, parent, false);
            holder = new Holder();
            holder.cover = (ScaleImageView) convertView.findViewById(R.id.news_pic);
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.news_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.likes = (TextView) convertView.findViewById(R.id.tv_count);
            // The holder is kept under a keyed tag; onClick reads it back with the same key.
            convertView.setTag(R.id.news_pic, holder);
            // One listener serves every row; the row's holder tells which video was tapped.
            convertView.setOnClickListener(this);
        } else {
            holder = (Holder) convertView.getTag(R.id.news_pic);
        }
        VideoSimpleItem item = getItem(position);
        // The item is reset on every bind, so a recycled row opens the video it shows now.
        holder.item = item;
        holder.name.setText(item.name);
        holder.likes.setText(String.valueOf(item.like_count));
        bindCover(holder.cover, item.cover_url);
        bindAvatar(holder.avatar, item);
        return convertView;
    }

    private void bindCover(ScaleImageView cover, String url) {
        // A null url counts as not cached.
        Bitmap cached = url == null ? null : ImageCacheManager.getInstance().getImageCache().getBitmap(url);
        // A recycled bitmap cannot be drawn, so it counts as missing.
        if (cached != null && !cached.isRecycled()) {
            cover.setImageBitmapDirectly(cached);
            cover.setTag(null);
        } else if (scrolling) {
            // While flinging, the cover is blanked and its url kept in the tag for the fragment to
            // load once the list rests.
            cover.setImageBitmap(null);
            cover.setTag(url);
        } else {
            cover.setImageUrl(url);
            // The tag is cleared so the fragment does not load this cover a second time.
            cover.setTag(null);
        }
    }

    private void bindAvatar(YYAvatar avatar, VideoSimpleItem item) {
        String url = item.avatarUrl;
        // With no url in the item, the poster's cached info is read, with no listener given.
        if (url == null) {
            UserInfoCache.CachedUserInfo user = UserInfoCache.getInstance().getUserInfo(item.poster_uid, null);
            url = user == null ? null : user.headIconUrl;
        }
        // Only a missing url is deferred; a known url is shown even while flinging. The tag holds
        // the poster uid, which FoundAvatarCallback matches.
        if (url == null && scrolling) {
            avatar.setImageUrl(null);
            avatar.setTag(item.poster_uid);
        } else {
            avatar.setImageUrl(url);
            avatar.setTag(null);
        }
    }

    @Override
    public void onClick(View v) {
        Holder holder = (Holder) v.getTag(R.id.news_pic);
        // A view not bound by getView carries no holder.
        if (holder == null || holder.item == null) {
            return;
        }
        Intent intent = new Intent(context, MediaShareDetailActivity.class);
        // Both the whole item and its post id are passed to the detail page.
        intent.putExtra("key_video_item", holder.item);
        intent.putExtra("key_post_id", holder.item.post_id);
        context.startActivity(intent);
    }

    private static class Holder {
        ScaleImageView cover;
        YYAvatar avatar;
        TextView name;
        TextView likes;
        VideoSimpleItem item;
    }
}
