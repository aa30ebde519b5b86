/*
 * A stats row for one feed post: it shows like, forward and comment counts plus a formatted post
 * time, and marks one of the three counts as the selected tab. The layout is inflated once in
 * init, which caches the child views and routes clicks on the three count labels through onClick
 * to the public listener. bindInfo fills the texts and icons in one of two styles chosen by
 * detailMode, and selectTab highlights one count by showing its cursor and colouring it black. Set
 * detailMode before calling bindInfo, because bindInfo reads it on every call.
 */
package com.yy.iheima.community.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yymeet.R;

public class FeedInfoPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Each count label is also a clickable tab whose text colour shows whether it is selected.
     */
    TextView commentNumText, likeNumText, forwardNumText;
    TextView relationText;
    View divider;
    /**
     * Underline views, one per tab; selectTab shows at most one of them.
     */
    View likeCursor, forwardCursor, commentCursor;
    /**
     * Receives every click on the three count labels; when it is null, those clicks are ignored.
     */
    public OnClickListener listener;
    /**
     * Read only by bindInfo, so changing it has no effect until the next bindInfo call.
     */
    public boolean detailMode;

    public FeedInfoPanel(Context context) {
        super(context);
        init(context);
    }

    public FeedInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public FeedInfoPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_community_feed_info_panel, this);
        commentNumText = (TextView) findViewById(R.id.tv_feed_comment_num);
        likeNumText = (TextView) findViewById(R.id.tv_feed_like_num);
        forwardNumText = (TextView) findViewById(R.id.tv_feed_forward_num);
        relationText = (TextView) findViewById(R.id.tv_feed_relation);
        divider = findViewById(R.id.view_info_panel_divider);
        commentCursor = findViewById(R.id.view_feed_comment_cursor);
        likeCursor = findViewById(R.id.view_feed_like_cursor);
        forwardCursor = findViewById(R.id.view_feed_forward_cursor);
        // All three labels share this panel as their click handler, so a listener assigned after
        // inflation still gets their clicks.
        likeNumText.setOnClickListener(this);
        forwardNumText.setOnClickListener(this);
        commentNumText.setOnClickListener(this);
    }

    /**
     * Tab codes: 1 selects like, 2 comment, 3 forward; any other value clears the selection,
     * leaving no cursor and every label grey.
     */
    public void selectTab(int tab, boolean animated) {
        int normalColor = getContext().getResources().getColor(R.color.color838383);
        if (tab == 1) {
            likeCursor.setVisibility(VISIBLE);
            commentCursor.setVisibility(GONE);
            forwardCursor.setVisibility(GONE);
            likeNumText.setTextColor(Color.BLACK);
            commentNumText.setTextColor(normalColor);
            forwardNumText.setTextColor(normalColor);
        } else if (tab == 2) {
            likeCursor.setVisibility(GONE);
            commentCursor.setVisibility(VISIBLE);
            forwardCursor.setVisibility(GONE);
            likeNumText.setTextColor(normalColor);
            commentNumText.setTextColor(Color.BLACK);
            forwardNumText.setTextColor(normalColor);
        } else if (tab == 3) {
            likeCursor.setVisibility(GONE);
            commentCursor.setVisibility(GONE);
            forwardCursor.setVisibility(VISIBLE);
            likeNumText.setTextColor(normalColor);
            commentNumText.setTextColor(normalColor);
            forwardNumText.setTextColor(Color.BLACK);
        } else {
            likeCursor.setVisibility(GONE);
            commentCursor.setVisibility(GONE);
            forwardCursor.setVisibility(GONE);
            likeNumText.setTextColor(normalColor);
            commentNumText.setTextColor(normalColor);
            forwardNumText.setTextColor(normalColor);
        }
        // The divider is hidden after every call, whichever tab is chosen.
        divider.setVisibility(View.GONE);
    }

    public void bindInfo(long time, int likeCount, int fwdCount, int commentCount, boolean isLiked,
            boolean isAllowForward) {
        relationText.setText(FeedTextUtils.formatTime(getContext(), time));
        // Detail style drops the icons and puts the label text before the number; a like count of
        // 12 shows the like-detail string followed by "12", and a count of 0 shows the string
        // followed by "0".
        if (detailMode) {
            likeNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            forwardNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            commentNumText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            likeNumText
                    .setText(getContext().getString(R.string.community_like_detail) + String.valueOf(likeCount));
            forwardNumText.setText(
                    getContext().getString(R.string.community_fwd_detail) + String.valueOf(fwdCount));
            commentNumText.setText(getContext().getString(R.string.community_comment_detail)
                    + String.valueOf(commentCount));
        } else {
            // List style shows the plain label instead of a number when a count is 0, so 0 likes
            // shows the like string while 5 likes shows "5".
            if (likeCount == 0) {
                likeNumText.setText(R.string.community_like);
            } else {
                likeNumText.setText(String.valueOf(likeCount));
            }
            if (fwdCount == 0) {
                forwardNumText.setText(R.string.community_fwd);
            } else {
                forwardNumText.setText(String.valueOf(fwdCount));
            }
            if (commentCount == 0) {
                commentNumText.setText(R.string.community_comment);
            } else {
                commentNumText.setText(String.valueOf(commentCount));
            }

            // Only list style swaps the like icon; isLiked is ignored in detail style.
            if (isLiked) {
                Drawable liked = getContext().getResources().getDrawable(
                        R.drawable.ic_community_like_enabled_s);
                likeNumText.setCompoundDrawablesWithIntrinsicBounds(liked, null, null, null);
            } else {
                Drawable like = getContext().getResources().getDrawable(
                        R.drawable.ic_community_like);
                likeNumText.setCompoundDrawablesWithIntrinsicBounds(like, null, null, null);
            }
        }
        // Forward visibility is applied in both styles, after the texts are set.
        if (isAllowForward) {
            forwardNumText.setVisibility(VISIBLE);
        } else {
            forwardNumText.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
