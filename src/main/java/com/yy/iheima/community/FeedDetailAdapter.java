package com.yy.iheima.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.community.ui.FeedTextUtils;
import com.yy.iheima.community.ui.LikeItemView;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.FeedManager;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.DisplayUtils;
import com.yy.sdk.module.sns.data.SnsCommentItem;
import com.yy.sdk.module.sns.data.SnsLikeItem;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the detail screen's current tab: comments, rows of likers, or forwards. A tap on a
 * comment starts a reply to it; a long press on one's own comment offers to delete it. Likers of
 * an anonymous post are not named.
 */
class FeedDetailAdapter extends BaseAdapter {
    /** Likers shown side by side in one row. */
    static final int LIKES_PER_ROW = 5;
    /**
     * Must stay within 0 to getViewTypeCount() - 1; rows are recycled only within one type, which
     * keeps the casts in getView valid.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_LIKES = 1;
    private static final int TYPE_FORWARD = 2;

    final FeedDetailActivity activity;
    CommunityUtils.CommentListener commentListener;
    boolean isAnonymous;
    SnsPostItem mainPost;
    List<Object> items = new ArrayList<Object>();

    FeedDetailAdapter(FeedDetailActivity activity) {
        this.activity = activity;
    }

    void setItems(List<Object> items) {
        // Null becomes an empty list, so getCount never sees null.
        this.items = items != null ? items : new ArrayList<Object>();
    }

    /** Cuts the likers into rows of LIKES_PER_ROW. */
    static void buildLikeRows(List<SnsLikeItem> likes, List<Object> rows) {
        // rows is refilled in place. Example: 12 likers give rows of 5, 5 and 2; no likers give no
        // rows.
        rows.clear();
        List<SnsLikeItem> row = null;
        for (SnsLikeItem like : likes) {
            if (row == null || row.size() == LIKES_PER_ROW) {
                row = new ArrayList<SnsLikeItem>(LIKES_PER_ROW);
                rows.add(row);
            }
            row.add(like);
        }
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof SnsCommentItem) {
            return TYPE_COMMENT;
        }
        // A List is a row of likers; anything else is taken as a forwarded post.
        return item instanceof List ? TYPE_LIKES : TYPE_FORWARD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        switch (getItemViewType(position)) {
            case TYPE_COMMENT:
                return bindComment((SnsCommentItem) item, position, (RowHolder) tagOf(convertView));
            case TYPE_LIKES:
                return bindLikes((List<SnsLikeItem>) item, (LinearLayout) convertView);
            default:
                return bindForward((SnsPostItem) item, (RowHolder) tagOf(convertView));
        }
    }

    private static Object tagOf(View view) {
        return view == null ? null : view.getTag();
    }

    /** Avatar, name, text and time of one comment or forward. */
    final class RowHolder {
        final LinearLayout root;
        final YYAvatar avatar;
        final TextView nameText;
        final TextView contentText;
        final TextView timeText;

        RowHolder() {
            // 10 dp padding around a 36 dp avatar; the text column takes the rest by weight 1.
            int pad = DisplayUtils.dpToPx(10);
            root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setPadding(pad, pad, pad, pad);
            avatar = new YYAvatar(activity);
            int size = DisplayUtils.dpToPx(36);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = pad;
            root.addView(texts, lp);
            nameText = new TextView(activity);
            texts.addView(nameText);
            contentText = new TextView(activity);
            contentText.setOnTouchListener(new FeedTextUtils.TouchListener());
            texts.addView(contentText);
            timeText = new TextView(activity);
            timeText.setTextColor(activity.getResources().getColor(R.color.color838383));
            texts.addView(timeText);
            // The tag lets getView reuse the row through tagOf.
            root.setTag(this);
        }
    }

    private View bindComment(final SnsCommentItem comment, final int position, RowHolder holder) {
        if (holder == null) {
            holder = new RowHolder();
        }
        // Anonymous post: an avatar picked from the uid and a floor label instead of the name; a
        // floor of 0 or less shows no label.
        if (isAnonymous) {
            holder.avatar.setImageResource(FeedTextUtils.getAnonymousAvatar(comment.uid));
            holder.nameText.setText(comment.floor > 0
                    ? activity.getString(R.string.community_comment_floor, comment.floor) : "");
        } else {
            holder.avatar.setAvatar(comment.avatarUrl, comment.gender);
            // Remark or name if known locally, else the name carried by the comment.
            String name = CommunityUserManager.getInstance().getDisplayName(comment.uid, comment.name);
            SpannableStringBuilder sb = new SpannableStringBuilder(name == null ? "" : name);
            if (!TextUtils.isEmpty(comment.replyName)) {
                sb.append(activity.getString(R.string.community_reply_to)).append(comment.replyName);
            }
            holder.nameText.setText(sb);
        }
        holder.contentText.setText(FeedTextUtils.formatContent(activity, comment.comment, null));
        holder.timeText.setText(FeedTextUtils.formatTime(activity, comment.time));
        final View row = holder.root;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A true Boolean tag on the text view uses up one tap: it is cleared and no reply
                // starts.
                if (v != row && tag instanceof Boolean && (Boolean) tag) {
                    v.setTag(null);
                    return;
                }
                if (commentListener != null) {
                    // row.getBottom() is the row's bottom in list coordinates, used to keep it
                    // above the keyboard.
                    commentListener.onCommentReply(comment,
                            new CommunityUtils.CommentCallback(position, row.getBottom()));
                }
            }
        };
        row.setOnClickListener(click);
        holder.contentText.setOnClickListener(click);
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only one's own comments can be deleted; uid 0 means not signed in and never
                // matches. False leaves the long press unhandled.
                if (comment.uid != activity.myUid || activity.myUid == 0) {
                    return false;
                }
                confirmDelete(comment);
                return true;
            }
        });
        return row;
    }

    final void confirmDelete(final SnsCommentItem comment) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.community_delete_comment_confirm)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(comment);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    final void deleteComment(final SnsCommentItem comment) {
        try {
            // A comment without its own post id belongs to the post shown.
            FeedManager.deleteComment(comment.postId != 0 ? comment.postId : mainPost.id, comment.id,
                    new FeedManager.ResultCallback<Long>() {
                        @Override
                        public void onResult(Long commentId) {
                            // The screen drops the comment only after the server confirms.
                            activity.onCommentDeleted(comment);
                        }

                        @Override
                        public void onFailed(int reason) {
                            Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (YYServiceUnboundException e) {
            // An unbound service is reported like a failed delete.
            Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private View bindLikes(List<SnsLikeItem> likes, LinearLayout row) {
        if (row == null) {
            row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = DisplayUtils.dpToPx(6);
            row.setPadding(pad, pad, pad, pad);
            // Always LIKES_PER_ROW equal-weight cells, so a reused row fits any row of likers.
            for (int i = 0; i < LIKES_PER_ROW; i++) {
                row.addView(new LikeItemView(activity),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < LIKES_PER_ROW; i++) {
            LikeItemView cell = (LikeItemView) row.getChildAt(i);
            if (i < likes.size()) {
                SnsLikeItem like = likes.get(i);
                cell.setVisibility(View.VISIBLE);
                cell.bind(like.name, like.avatarUrl, like);
                if (isAnonymous) {
                    cell.setAnonymousData(like);
                }
            } else {
                // INVISIBLE keeps the cell's space, so a short last row lines up with full rows.
                cell.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    private View bindForward(final SnsPostItem post, RowHolder holder) {
        if (holder == null) {
            holder = new RowHolder();
        }
        holder.avatar.setAvatar(post.avatarUrl, post.gender);
        // A null name on the post falls back to an empty string.
        holder.nameText.setText(CommunityUserManager.getInstance().getDisplayName(post.uid,
                post.name == null ? "" : post.name));
        holder.contentText.setText(FeedTextUtils.formatContent(activity, post.forwardMessage, null));
        holder.timeText.setText(FeedTextUtils.formatTime(activity, post.postTime));
        // Forward rows take no taps or long presses.
        holder.root.setOnClickListener(null);
        holder.contentText.setOnClickListener(null);
        holder.root.setOnLongClickListener(null);
        return holder.root;
    }
}
