package com.yy.iheima.community.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.iheima.community.CommunityUserManager;
import com.yy.sdk.module.sns.data.SnsCommentItem;
import com.yy.sdk.module.sns.data.SnsFeedItem;
import com.yy.yymeet.R;

import java.util.List;

/**
 * The latest comments under a post ("name: text", at most three) and a "view all N comments"
 * line; tapping a comment asks the listener to reply to it.
 */
public class SimpleFeedCommentView extends LinearLayout {
    private static final int MAX_SHOWN = 3;

    /** Told which comment of which post row was tapped. */
    public interface CommentActionListener {
        void onCommentClick(View headerView, SnsFeedItem feed, SnsCommentItem comment, int position);
    }

    public CommentActionListener listener;
    /** The post row this view belongs to. */
    public View headerView;
    public TextView totalCommentView;
    /**
     * These views are created once and reused across binds; bindComments changes only their text,
     * visibility and listeners.
     */
    final TextView[] commentViews = new TextView[MAX_SHOWN];

    public SimpleFeedCommentView(Context context) {
        super(context);
        initView(context);
    }

    public SimpleFeedCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        for (int i = 0; i < MAX_SHOWN; i++) {
            commentViews[i] = new TextView(context);
            commentViews[i].setMaxLines(3);
            commentViews[i].setEllipsize(TextUtils.TruncateAt.END);
            addView(commentViews[i]);
        }
        totalCommentView = new TextView(context);
        totalCommentView.setTextColor(getResources().getColor(R.color.color838383));
        addView(totalCommentView);
    }

    public void bindComments(int commentCount, List<SnsCommentItem> comments, final SnsFeedItem feed,
            final int position) {
        // Null comments count as none; at most three are shown even when more are given.
        int size = comments == null ? 0 : Math.min(comments.size(), MAX_SHOWN);
        for (int i = 0; i < MAX_SHOWN; i++) {
            TextView view = commentViews[i];
            // Unused views also lose their listener, so a reused row cannot reply to a comment it
            // no longer shows.
            if (i >= size) {
                view.setVisibility(View.GONE);
                view.setOnClickListener(null);
                continue;
            }
            final SnsCommentItem comment = comments.get(i);
            // The locally known name takes precedence over the name carried in the comment.
            String name = CommunityUserManager.getInstance().getName(comment.uid);
            if (TextUtils.isEmpty(name)) {
                name = comment.name == null ? "" : comment.name;
            }
            SpannableStringBuilder sb = new SpannableStringBuilder(name);
            if (!TextUtils.isEmpty(comment.replyName)) {
                sb.append(getContext().getString(R.string.community_reply_to)).append(comment.replyName);
            }
            // A full-width colon separates the name from the text. The comment text goes through
            // formatContent with no cache.
            sb.append("：").append(FeedTextUtils.formatContent(getContext(), comment.comment, null));
            view.setText(sb);
            view.setVisibility(View.VISIBLE);
            // The listener field is read at tap time, not at bind time, so setting it later still
            // takes effect; a null listener does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(headerView, feed, comment, position);
                    }
                }
            });
        }
        // The "view all" line appears only when the total exceeds the comments shown, for example
        // 5 comments with 3 shown.
        if (commentCount > size) {
            totalCommentView.setVisibility(View.VISIBLE);
            totalCommentView.setText(getContext().getString(R.string.community_view_all_comments, commentCount));
        } else {
            totalCommentView.setVisibility(View.GONE);
        }
    }
}
