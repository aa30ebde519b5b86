package com.yy.iheima.community.mediashare.snsmsg;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.community.mediashare.CommentAdapter;
import com.yy.iheima.community.ui.FeedTextUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.message.SnsMessage;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.imageview.PreviewImageView;
import com.yy.sdk.protocol.videocommunity.VideoPost;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the video notices, unread ones first: the sender, what they did (liked, commented
 * with the comment's text, followed), when, and the cover of the video it is about.
 */
public class SnsMsgAdapter extends BaseAdapter {
    /** Notice kinds. */
    static final int TYPE_LIKE = 1;
    /**
     * describe treats any type other than like or follow as a comment.
     */
    static final int TYPE_COMMENT = 2;
    static final int TYPE_FOLLOW = 3;

    final Context context;
    final List<SnsMessage> unread = new ArrayList<SnsMessage>();
    final List<SnsMessage> read = new ArrayList<SnsMessage>();
    /**
     * Always unread first, then read. It is rebuilt only by refresh.
     */
    final List<SnsMessage> shown = new ArrayList<SnsMessage>();
    /**
     * Video posts keyed by post_id; they supply the covers.
     */
    final Map<Long, VideoPost> posts = new HashMap<Long, VideoPost>();

    public SnsMsgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not refresh. These rows appear at the next refresh or addMsgs.
     */
    public void addUnreadMsgs(List<SnsMessage> msgs) {
        unread.addAll(msgs);
    }

    public void addMsgs(List<SnsMessage> msgs) {
        read.addAll(msgs);
        refresh();
    }

    /** Rebuilds the rows: unread notices first, then the read ones. */
    public void refresh() {
        shown.clear();
        shown.addAll(unread);
        shown.addAll(read);
        notifyDataSetChanged();
    }

    public boolean containsPost(long postId) {
        return posts.containsKey(postId);
    }

    public void addPosts(List<VideoPost> videoPosts) {
        for (VideoPost post : videoPosts) {
            // A later post with the same id replaces the earlier one.
            posts.put(post.post_id, post);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        // A position past the end gives null rather than throwing.
        return position < shown.size() ? shown.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are rebuilt.
        return position;
    }

    /** What a notice says happened. */
    final CharSequence describe(SnsMessage msg) {
        switch (msg.msgType) {
            case TYPE_LIKE:
                return context.getString(R.string.sns_msg_liked_video);
            case TYPE_FOLLOW:
                return context.getString(R.string.sns_msg_followed_you);
            case TYPE_COMMENT:
            default:
                return CommentAdapter.commentTextOf(context, msg.payload);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row view is built by Holder, so a recycled view's tag is always a Holder.
        Holder holder = convertView == null ? new Holder() : (Holder) convertView.getTag();
        SnsMessage msg = shown.get(position);
        holder.avatar.setAvatar(msg.avatar, null);
        // The uid shows as unsigned when there is no nick name; for example, -1 shows as
        // 4294967295.
        holder.name.setText(TextUtils.isEmpty(msg.nickName) ? String.valueOf(msg.uid & 0xFFFFFFFFL) : msg.nickName);
        holder.content.setText(describe(msg));
        holder.time.setText(FeedTextUtils.formatTime(context, msg.timestamp));
        VideoPost post = posts.get(msg.postId);
        // The first URL of the post is the cover.
        if (post != null && !post.urls.isEmpty()) {
            holder.cover.setVisibility(View.VISIBLE);
            holder.cover.setImageUrl(post.urls.get(0));
        } else {
            // Follow notices drop the cover slot. Other kinds keep its space while the post is
            // unknown, so their rows line up.
            holder.cover.setVisibility(msg.msgType == TYPE_FOLLOW ? View.GONE : View.INVISIBLE);
        }
        // Unread rows are highlighted. Colour 0 is transparent, which clears the highlight left on
        // a recycled row.
        holder.root.setBackgroundColor(unread.contains(msg)
                ? context.getResources().getColor(R.color.community_photo_default_bg) : 0);
        return holder.root;
    }

    final class Holder {
        final LinearLayout root;
        final YYAvatar avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final PreviewImageView cover;

        Holder() {
            int pad = DisplayUtils.dpToPx(10);
            root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            avatar = new YYAvatar(context);
            int size = DisplayUtils.dpToPx(40);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            root.addView(texts, lp);
            name = new TextView(context);
            texts.addView(name);
            content = new TextView(context);
            content.setMaxLines(2);
            texts.addView(content);
            time = new TextView(context);
            time.setTextColor(context.getResources().getColor(R.color.color838383));
            texts.addView(time);
            cover = new PreviewImageView(context);
            cover.setDrawRound(false);
            int coverSize = DisplayUtils.dpToPx(50);
            root.addView(cover, new LinearLayout.LayoutParams(coverSize, coverSize));
            root.setTag(this);
        }
    }
}
