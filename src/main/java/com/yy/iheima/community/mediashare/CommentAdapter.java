package com.yy.iheima.community.mediashare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;
import com.yy.iheima.community.mediashare.util.CameraPreviewBinder;
import com.yy.iheima.community.mediashare.util.MentionHelper;
import com.yy.iheima.community.mediashare.util.NickNameCache;
import com.yy.iheima.community.ui.FeedTextUtils;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DisplayUtils;
import com.yy.sdk.module.videocommunity.data.VideoCommentItem;
import com.yy.yymeet.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Comments of a video: avatar, name (the video's poster is marked), the text (a reply names the
 * user answered) and the time. A tap answers a comment; a long press on one's own comment offers
 * to delete it. The list of comments is the screen's own list.
 */
public class CommentAdapter extends BaseAdapter implements NickNameCache.Callback {

    /** Where the tapped comment row is, so the list can keep it above the keyboard. */
    public static class ReplyTarget {
        public int position;
        /** Bottom of the row in list coordinates. */
        public int bottom;
    }

    /** Told that the user wants to answer a comment. */
    public interface ReplyListener {
        void onReply(VideoCommentItem item, ReplyTarget target);
    }

    /** Told to drop a deleted comment from the screen's list. */
    public interface CommentRemovalListener {
        void removeCommentAt(long commentId, int position);
    }

    final Context context;
    /**
     * Elements may be non-comment objects; such rows are drawn blank.
     */
    List<Object> items = new ArrayList<Object>();
    public ReplyListener replyListener;
    public CommentRemovalListener removalListener;
    int myUid;
    int posterUid;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void setMyUid(int myUid) {
        this.myUid = myUid;
    }

    public void setPosterUid(int posterUid) {
        this.posterUid = posterUid;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object item = items.get(position);
        // Rows that are not comments use their position as id.
        return item instanceof VideoCommentItem ? ((VideoCommentItem) item).comment_id : position;
    }

    /**
     * The shown text of a comment body: its "txt", after "reply name:" when it answers someone.
     * A body that is no JSON is shown as it is.
     */
    public static CharSequence commentTextOf(Context context, String body) {
        // Null or empty bodies show as an empty text.
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        String text = body;
        String replyName = null;
        try {
            JSONObject obj = new JSONObject(body);
            // A missing "txt" gives an empty string.
            text = obj.optString("txt");
            // The reply prefix is shown only when "re_uid" is non-zero and "re_n" is non-empty.
            // For example, {"txt":"hi","re_uid":5,"re_n":"N"} shows the reply label, then "N：hi".
            if (obj.optInt("re_uid") != 0) {
                replyName = obj.optString("re_n", null);
            }
        } catch (JSONException e) {
            // an old plain text body
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(replyName)) {
            // The separator is a full-width colon.
            sb.append(context.getString(R.string.community_reply_to)).append(replyName).append("：");
        }
        sb.append(MentionHelper.buildSpannable(context, text, null, CameraPreviewBinder.getMentionStyle(context)));
        return sb;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder's constructor tags its root with itself, so a recycled view yields its Holder
        // here.
        final Holder holder = convertView == null ? new Holder() : (Holder) convertView.getTag();
        Object item = items.get(position);
        if (!(item instanceof VideoCommentItem)) {
            holder.content.setText("");
            return holder.root;
        }
        final VideoCommentItem comment = (VideoCommentItem) item;
        // Info may be null. The comment's own avatar and name win, the cached ones fill gaps, and
        // onResult redraws rows once names arrive.
        NickNameCache.ChatInfo info = NickNameCache.getInstance().fetchName(comment.uid, this);
        String avatar = !TextUtils.isEmpty(comment.avatarUrl) ? comment.avatarUrl : info != null ? info.avatarUrl : null;
        holder.avatar.setAvatar(avatar, info != null ? info.gender : null);
        String name = !TextUtils.isEmpty(comment.nick_name) ? comment.nick_name : info != null ? info.name : "";
        holder.name.setText(name == null ? "" : name);
        // The uid != 0 test keeps an unset posterUid (0) from marking anyone.
        holder.poster.setVisibility(comment.uid != 0 && comment.uid == posterUid ? View.VISIBLE : View.GONE);
        holder.content.setText(commentTextOf(context, comment.com_msg));
        // comment_time is in seconds
        holder.time.setText(FeedTextUtils.formatTime(context, comment.comment_time * 1000L));
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoCommunityPersonalPageActivity.class);
                intent.putExtra("video_community_uid_key", comment.uid);
                context.startActivity(intent);
            }
        });
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (replyListener != null) {
                    ReplyTarget target = new ReplyTarget();
                    target.position = position;
                    // The row's bottom is captured at tap time so the list can scroll it above the
                    // keyboard.
                    target.bottom = holder.root.getBottom();
                    replyListener.onReply(comment, target);
                }
            }
        });
        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An unset myUid (0) or someone else's comment returns false, leaving the long
                // press unconsumed.
                if (myUid == 0 || comment.uid != myUid) {
                    return false;
                }
                confirmDelete(comment, position);
                return true;
            }
        });
        return holder.root;
    }

    final void confirmDelete(final VideoCommentItem comment, final int position) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.community_delete_comment_confirm)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(comment, position);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** Deletes the comment (type 1 of the delete request) and drops it from the list. */
    final void delete(final VideoCommentItem comment, final int position) {
        // A comment without a post id sends no request.
        if (comment.post_id == 0) {
            return;
        }
        try {
            VideoCommunityApi.delete((byte) 1, comment.comment_id, comment.post_id,
                    new VideoCommunityApi.ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer result) {
                            // The index is looked up again because the list may have changed since
                            // the row was bound. If the comment is already gone, nothing happens.
                            int index = items.indexOf(comment);
                            if (index < 0) {
                                return;
                            }
                            if (removalListener != null) {
                                removalListener.removeCommentAt(comment.comment_id, index);
                            }
                            // The removal listener works on the screen's own list and may already
                            // have dropped the comment, so it is checked again.
                            if (items.contains(comment)) {
                                items.remove(comment);
                            }
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(int reason) {
                            Toast.makeText(context, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (YYServiceUnboundException e) {
            Toast.makeText(context, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(Map<Integer, NickNameCache.ChatInfo> result) {
        // A name or avatar has arrived, so all rows are redrawn to pick it up.
        notifyDataSetChanged();
    }

    final class Holder {
        final LinearLayout root;
        final YYAvatar avatar;
        final TextView name;
        final TextView poster;
        final TextView content;
        final TextView time;

        Holder() {
            int pad = DisplayUtils.dpToPx(10);
            root = new LinearLayout(context);
            root.setPadding(pad, pad, pad, pad);
            avatar = new YYAvatar(context);
            int size = DisplayUtils.dpToPx(36);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            root.addView(texts, lp);
            LinearLayout nameRow = new LinearLayout(context);
            texts.addView(nameRow);
            name = new TextView(context);
            nameRow.addView(name);
            poster = new TextView(context);
            poster.setText(R.string.community_mediashare_video_maker);
            poster.setPadding(pad / 2, 0, 0, 0);
            nameRow.addView(poster);
            content = new TextView(context);
            content.setOnTouchListener(new FeedTextUtils.TouchListener());
            texts.addView(content);
            time = new TextView(context);
            time.setTextColor(context.getResources().getColor(R.color.color838383));
            texts.addView(time);
            // getView relies on this tag to reuse rows.
            root.setTag(this);
        }
    }
}
