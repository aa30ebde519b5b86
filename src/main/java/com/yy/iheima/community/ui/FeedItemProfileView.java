/*
 * Renders a feed post in profile-card form. bindFeed sets the name (a remark takes priority), the
 * text, a ProfileCard built from the post, the counters panel and, outside detail mode, the like
 * and comment previews. onClick turns taps into profile, counter, more-menu or detail-screen
 * actions using the item from the last bind. setIsDetail should come before bindFeed, which reads
 * isDetail; this row has no image grid, forwarded block or avatar scroll handling.
 */
package com.yy.iheima.community.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.community.CommunityUserManager;
import com.yy.iheima.community.CommunityUtils;
import com.yy.iheima.community.FeedDetailActivity;
import com.yy.iheima.community.model.FeedItemData;
import com.yy.iheima.community.model.PostTextUtils;
import com.yy.iheima.contact.ProfileOpener;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.yymeet.R;

public class FeedItemProfileView extends RelativeLayout implements View.OnClickListener {

    TextView nameView;
    TextView descriptionView;
    View moreView;
    View commentsLayoutRoot;

    ProfileCard profileCard;
    FeedInfoPanel infoPanel;
    SimpleFeedLikeView likeView;
    LinearLayout commentsAndLikes;

    SimpleFeedCommentView commentView;
    View divider;

    /**
     * Item and adapter position from the last bindFeed; onClick and openDetail read them.
     */
    FeedItemData feedItem;
    int position;

    /**
     * Detail-screen mode: hides the more button, divider and previews, and always allows
     * forwarding.
     */
    boolean isDetail = false;
    public boolean fromMaskList = false;
    StateMonitor stateMonitor;

    public FeedActionListener listener;

    public FeedItemProfileView(Context context) {
        super(context);
        initViews(context);
    }

    public FeedItemProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FeedItemProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The monitor is also handed to the ProfileCard through its connectivity field.
     */
    public void setStateMonitor(StateMonitor stateMonitor) {
        this.stateMonitor = stateMonitor;
        profileCard.connectivity = stateMonitor;
    }

    /**
     * Inflates the profile layout and sends taps on the name, the more button, the total-comments
     * link and the row itself to onClick; infoPanel and commentView also report back to this view.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.item_community_profile_feed, this);
        nameView = (TextView) findViewById(R.id.tv_name);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        moreView = findViewById(R.id.iv_more);
        infoPanel = (FeedInfoPanel) findViewById(R.id.fip_feed_info_panel);
        likeView = (SimpleFeedLikeView) findViewById(R.id.fll_like_info);
        commentsLayoutRoot = findViewById(R.id.fll_like_info_fcl_comments);
        commentView = (SimpleFeedCommentView) findViewById(R.id.fcl_comments);
        commentsAndLikes = (LinearLayout) findViewById(R.id.ll_comments_and_likes);
        divider = findViewById(R.id.view_item_divider);
        profileCard = (ProfileCard) findViewById(R.id.view_profile);

        infoPanel.listener = this;
        commentView.headerView = this;
        descriptionView.setHighlightColor(0x00000000);
        descriptionView.setOnTouchListener(new FeedTextUtils.TouchListener());

        moreView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        commentView.totalCommentView.setOnClickListener(this);

        setOnClickListener(this);
    }

    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
        infoPanel.detailMode = isDetail;
        moreView.setVisibility(isDetail ? View.GONE : View.VISIBLE);
    }

    /**
     * A null item is stored and the method returns, leaving the earlier content on screen; pos is
     * kept for listener callbacks.
     */
    public void bindFeed(FeedItemData item, int pos) {
        position = pos;
        feedItem = item;
        if (item == null) {
            return;
        }

        SnsPostItem post = null;

        divider.setVisibility(isDetail ? View.GONE : View.VISIBLE);
        if ((post = item.getPost()) != null) {

            String userName = post.name;
            // A non-empty remark wins over the posted name, and a null name becomes empty after
            // the remark check.
            String remark = CommunityUserManager.getInstance().getRemark(post.uid);
            if (!TextUtils.isEmpty(remark)) {
                userName = remark;
            }
            if (userName == null)
                userName = "";

            nameView.setText(userName);

            String desc = post.descroption;
            // Type 5 text comes from PostTextUtils.getDescription. Other types show the
            // description, formatted without an image helper, and hide the text when it is empty.
            if (post.postType == 5) {
                descriptionView.setText(PostTextUtils.getDescription(post));
                descriptionView.setVisibility(View.VISIBLE);
            } else {

                if (TextUtils.isEmpty(desc)) {
                    descriptionView.setVisibility(View.GONE);
                } else {
                    descriptionView.setText(FeedTextUtils.formatContent(getContext(), desc, null));
                    descriptionView.setVisibility(View.VISIBLE);
                }
            }

            profileCard.setPostItem(post);

            // Same rules as the normal row: liked only outside detail mode, and forwarding allowed
            // unless the original is unavailable or the post forbids it, always in detail mode.
            boolean liked = !isDetail && post.likeIdByGetter != 0;
            boolean canForward = (feedItem != null && feedItem.forwardUnavailable) ? false : post.isAllowForward != 0;
            if (isDetail) {
                canForward = true;
            }
            infoPanel.bindInfo(post.postTime, post.likeCount, post.forwardCount, post.commentCount, liked, canForward);

            // Detail mode hides the previews and selects tab 2. List mode shows each preview only
            // when its count and its list are both non-empty, and tells selectTab(0, ...) whether
            // any preview is visible.
            if (isDetail) {
                setBackgroundColor(0x00000000);
                likeView.setVisibility(View.GONE);
                commentView.setVisibility(View.GONE);
                commentsAndLikes.setVisibility(View.GONE);
                infoPanel.selectTab(2, false);
            } else {
                setBackgroundColor(getContext().getResources().getColor(R.color.community_list_item_bg));

                if (post.likeCount > 0 && post.mLikeList.size() > 0) {
                    likeView.setVisibility(View.VISIBLE);
                    likeView.bindLikes(post.likeCount, post.mLikeList);
                } else {
                    likeView.setVisibility(View.GONE);
                }

                if (post.commentCount > 0 && post.mCommentList.size() > 0) {
                    commentView.setVisibility(View.VISIBLE);
                    commentView.bindComments(post.commentCount, post.mCommentList, item.getFeedData(), pos);
                } else {
                    commentView.setVisibility(View.GONE);
                }

                if (likeView.getVisibility() == View.GONE && commentView.getVisibility() == View.GONE) {
                    infoPanel.selectTab(0, false);
                    commentsAndLikes.setVisibility(View.GONE);
                } else {
                    infoPanel.selectTab(0, true);
                    commentsAndLikes.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Any id not matched here, including the row itself and the total-comments link, opens the
     * detail screen with the post-to-comment flag false.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_name) {
            if (feedItem == null || feedItem.post == null) {
                return;
            }
            ProfileOpener.openProfile(getContext(), feedItem.post.uid, true, false, 103, ProfileOpener.buildExtra(feedItem.post));
        } else if (id == R.id.tv_feed_comment_num || id == R.id.tv_feed_like_num || id == R.id.tv_feed_forward_num) {
            if (listener != null) {
                listener.onFeedAction(v, feedItem.getFeedData(), position, this);
            }
        } else if (id == R.id.iv_more) {
            if (feedItem == null) {
                return;
            }
            SnsPostItem data = feedItem.getPost();
            // The flag is true except for mask-list rows; the returned dialog is kept for reuse on
            // the next tap.
            moreDialog = CommunityUtils.showMoreDialog(getContext(), moreDialog, data, fromMaskList ? false : true, null);
        } else {
            if (feedItem == null || feedItem.post == null) {
                return;
            }
            openDetail(false);
        }
    }

    /**
     * Last dialog returned by showMoreDialog, passed back in on the next tap.
     */
    private ActionSheetDialog moreDialog;

    /**
     * When online, only the post id is sent; when offline, the whole feed data is sent. Both
     * intents add the mask-list flag and isPostToComment.
     */
    private void openDetail(boolean isPostToComment) {
        Intent intent;
        if (NetworkState.isConnected()) {
            intent = new Intent(getContext(), FeedDetailActivity.class);
            intent.putExtra("post_id", feedItem.post.id);
        } else {
            intent = new Intent(getContext(), FeedDetailActivity.class);
            intent.putExtra("feed_item", feedItem.getFeedData());
        }
        intent.putExtra("key_from_mask_list", fromMaskList);
        intent.putExtra("key_post_to_comment", isPostToComment);
        getContext().startActivity(intent);
    }

    /**
     * Taps inside the comment preview go to this listener.
     */
    public void setCommentClickListener(SimpleFeedCommentView.CommentActionListener clickListener) {
        commentView.listener = clickListener;
    }
}
