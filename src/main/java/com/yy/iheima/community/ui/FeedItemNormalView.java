/*
 * Renders one community feed post as a list row or as the header of the detail screen. bindFeed
 * fills the header (avatar and name), the text body with its show-all toggle, an image grid, a
 * forwarded-post block, the counters panel and the like and comment previews from a FeedItemData.
 * onClick and onLongClick then turn taps into actions using the item cached by that bind. Child
 * views are looked up once in initViews, and the row registers itself as the click target for its
 * children, the info panel and the comment header. setIsDetail and setStateMonitor should be
 * called before bindFeed, because bindFeed reads isDetail and setAvatar reads the monitor to
 * decide whether images may load while scrolling.
 */
package com.yy.iheima.community.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.community.AnonymousRecordStore;
import com.yy.iheima.community.CommunityUserManager;
import com.yy.iheima.community.CommunityUserManager.ContactInfo;
import com.yy.iheima.community.CommunityUtils;
import com.yy.iheima.community.FeedDetailActivity;
import com.yy.iheima.community.model.FeedItemData;
import com.yy.iheima.community.model.PublishHelper;
import com.yy.iheima.contact.ProfileOpener;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.sdk.util.DebugFlags;
import com.yy.yymeet.R;

import java.util.List;

public class FeedItemNormalView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Helper passed to FeedTextUtils.formatContent when body text is formatted; each row builds
     * its own in initViews.
     */
    private PublishHelper imageCache;

    /**
     * Item from the last bindFeed call; every click handler reads it, so it is null before the
     * first bind or after binding null.
     */
    FeedItemData feedItem;

    YYAvatar avatarView;

    OptimizeGridView gridView;
    TextView nameView;
    TextView descriptionView;
    TextView forbiddenView;
    View moreView;

    FeedImageAdapter adapter;
    FeedInfoPanel infoPanel;

    SimpleFeedLikeView likeView;
    LinearLayout commentsAndLikes;

    SimpleFeedCommentView commentView;
    ForwardItemView forwardView;
    View commentsLayoutRoot;

    TextView debugIdView;
    TextView showDetailView;
    View divider;

    /**
     * Adapter position from the last bindFeed, handed back through listener.onFeedAction.
     */
    int position;

    public FeedActionListener listener;

    /**
     * Kept so that the dialog returned by CommunityUtils.showMoreDialog is passed back in on the
     * next tap.
     */
    private ActionSheetDialog moreDialog;
    /**
     * True on the detail screen: hides the more button, divider, previews and show-all toggle, and
     * raises the line limit.
     */
    boolean isDetail = false;

    /**
     * Sent to the detail screen, and inverts the flag passed to showMoreDialog.
     */
    public boolean fromMaskList = false;
    /**
     * Scroll state source; when null, avatars always load normally.
     */
    StateMonitor stateMonitor;

    @SuppressLint("NewApi")
    public FeedItemNormalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public FeedItemNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FeedItemNormalView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Shared by all three constructors: inflates the layout into this view, caches the children
     * and wires the listeners; the image adapter is created last and lives as long as the view.
     */
    private void initViews(Context context) {
        imageCache = new PublishHelper(context);
        inflate(context, R.layout.item_community_normal_feed, this);

        avatarView = (YYAvatar) findViewById(R.id.image_item_avatar);
        moreView = findViewById(R.id.iv_more);

        nameView = (TextView) findViewById(R.id.tv_name);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        forbiddenView = (TextView) findViewById(R.id.tv_show_forbidden);

        gridView = (OptimizeGridView) findViewById(R.id.feed_item_content_gridview);

        infoPanel = (FeedInfoPanel) findViewById(R.id.fip_feed_info_panel);
        likeView = (SimpleFeedLikeView) findViewById(R.id.fll_like_info);
        commentsLayoutRoot = findViewById(R.id.fll_like_info_fcl_comments);
        commentView = (SimpleFeedCommentView) findViewById(R.id.fcl_comments);
        forwardView = (ForwardItemView) findViewById(R.id.feed_item_forword_content);
        commentsAndLikes = (LinearLayout) findViewById(R.id.ll_comments_and_likes);
        divider = findViewById(R.id.view_item_divider);
        showDetailView = (TextView) findViewById(R.id.tv_show_detail);
        
        debugIdView = (TextView) findViewById(R.id.debug_id);

        infoPanel.listener = this;
        commentView.headerView = this;
        // A fully transparent highlight, so tapping spans in the text leaves no coloured
        // background.
        descriptionView.setHighlightColor(0x00000000);
        descriptionView.setOnTouchListener(new FeedTextUtils.TouchListener());

        avatarView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        commentView.totalCommentView.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
        descriptionView.setOnLongClickListener(this);
        showDetailView.setOnClickListener(this);
        debugIdView.setOnLongClickListener(this);

        // Touches on grid space outside any cell go to a handler built around this row.
        gridView.setOnTouchInvalidPositionListener(new InvalidPositionTouchHandler(this));

        // The row itself is a click target; onClick treats v == this like a tap on the description
        // and opens the detail screen.
        setOnClickListener(this);

        adapter = new FeedImageAdapter(getContext());
        gridView.setAdapter(adapter);
    }

    /**
     * One monitor is shared by the row, the image adapter and the forwarded-post view, so all
     * three follow the same scroll state.
     */
    public void setStateMonitor(StateMonitor stateMonitor) {
        this.stateMonitor = stateMonitor;
        adapter.stateMonitor = stateMonitor;
        forwardView.setStateMonitor(stateMonitor);
    }

    public void setCommentClickListener(SimpleFeedCommentView.CommentActionListener clickListener) {
        commentView.listener = clickListener;
    }

    /**
     * Height of the row without the like and comment block. When that block is visible, its height
     * plus 15dp is subtracted: a 600px row with a 200px block at density 2 gives 600 - 200 - 30 =
     * 370.
     */
    public int getCommentHeight() {
        if (commentsAndLikes.getVisibility() == View.GONE) {
            return getHeight();
        } else {
            return getHeight() - commentsAndLikes.getHeight() - DisplayUtils.dpToPx(15);
        }
    }

    /**
     * Call this before bindFeed, which reads isDetail for the layout and the counters.
     */
    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
        infoPanel.detailMode = isDetail;
        moreView.setVisibility(isDetail ? View.GONE : View.VISIBLE);
    }

    /**
     * While the list scrolls and a cache exists, only a cached, non-recycled bitmap is shown. On a
     * miss, loadAvatar(null, null) shows the default avatar instead of starting a download. When
     * not scrolling, or with no monitor or no cache, the URL is loaded normally.
     */
    public void setAvatar(String avatarUrl, String gender) {
        com.android.volley.toolbox.ImageLoader.ImageCache imageLruCache = ImageCacheManager.getInstance().getBitmapCache();
        // while scrolling only bitmaps already in memory are shown
        if (stateMonitor == null || !stateMonitor.isScrolling() || imageLruCache == null) {
            avatarView.loadAvatar(avatarUrl, gender);
        } else {
            Bitmap bitmap = imageLruCache.getBitmap(avatarUrl);
            if (bitmap == null || bitmap.isRecycled()) {
                avatarView.loadAvatar(null, null);
            } else {
                avatarView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Fills each section from item and stores pos for the listener callbacks. needRefreshDesc is
     * true only when a different object is bound than last time, so the expand measurement runs
     * once per new item, not on each rebind of the same one. A null item updates only the shared
     * comment container at the end.
     */
    public void bindFeed(FeedItemData item, int pos) {
        position = pos;
        boolean needRefreshDesc = feedItem != item;
        feedItem = item;
        if (item != null) {
            SnsPostItem post = null;
            SnsPostItem fwdPost = null;

            divider.setVisibility(isDetail ? View.GONE : View.VISIBLE);
            if ((post = item.getPost()) != null) {
                fwdPost = item.getForwardedPost();

                boolean supported = post.isSupported();
                boolean avatarFresh = true;
                // For post types 2 and 5 that carry images from another user, the avatar counts as
                // stale when the post is newer than the time recorded for that uid. A refresh is
                // then requested unless one is already pending. avatarFresh = false makes the code
                // below use the post's own avatar fields instead of a contact lookup.
                if ((post.postType == 2 || post.postType == 5)
                        && post.urls != null
                        && post.urls.size() > 0
                        && post.uid != CommunityUserManager.getInstance().getMyUid()) {
                    long time = AnonymousRecordStore.getRecordTime(post.uid);
                    if (post.postTime > time) {
                        if (!CommunityUserManager.getInstance().hasPendingRefresh(post.uid)) {
                            CommunityUserManager.getInstance().requestRefresh(post.uid, post.postTime);
                        }
                        avatarFresh = false;
                    }
                }

                // When the post has no avatar, contact info is requested with a callback. If the
                // info is already available it is shown at once; otherwise the avatar is not
                // touched here.
                if (TextUtils.isEmpty(post.avatarUrl) && avatarFresh) {
                    ContactInfo contactInfo = CommunityUserManager.getInstance().getContactInfo(post.uid, new AvatarInfoCallback(this));

                    if (contactInfo != null) {
                        setAvatar(contactInfo.avatarUrl, contactInfo.gender);
                    }
                } else {
                    setAvatar(post.avatarUrl, post.gender);
                }

                String userName = post.name;
                if (userName == null)
                    userName = "";

                // A non-empty remark replaces the posted name.
                String remark = CommunityUserManager.getInstance().getRemark(post.uid);
                if (!TextUtils.isEmpty(remark)) {
                    userName = remark;
                }

                nameView.setText(userName);

                // Unsupported posts get empty text here; the block further down hides the text and
                // shows the not-supported notice.
                if (!supported) {
                    descriptionView.setText("");
                } else if (post.postType == 5) {
                    descriptionView.setText("更换了头像");
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    String desc;
                    // A post that forwards another shows only its own forward message here; the
                    // forwarded content is drawn by forwardView.
                    if (fwdPost != null) {
                        if (TextUtils.isEmpty(post.forwardMessage)) {
                            descriptionView.setVisibility(View.GONE);
                        } else {
                            descriptionView.setText(FeedTextUtils.formatContent(getContext(), post.forwardMessage, imageCache));
                            descriptionView.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // When the forwarded original is unavailable, the forward message is shown
                        // as the body in place of the description.
                        if (item.forwardUnavailable) {
                            desc = post.forwardMessage;
                        } else {
                            desc = post.descroption;
                        }
                        if (TextUtils.isEmpty(desc)) {
                            descriptionView.setVisibility(View.GONE);
                        } else {
                            descriptionView.setText(FeedTextUtils.formatContent(getContext(), desc, imageCache));
                            descriptionView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Line limits are 100 on the detail screen, 200 once expanded and 5 otherwise. The
                // expanded flag lives on the item, so it survives row reuse.
                if (isDetail) {
                    descriptionView.setMaxLines(100);
                } else if (item.expanded) {
                    descriptionView.setMaxLines(200);
                    showDetailView.setText(R.string.community_show_all_off);
                } else {
                    descriptionView.setMaxLines(5);
                    showDetailView.setText(R.string.community_show_all);
                }

                // Cleared early; the urls check below can show the grid again, and the unsupported
                // block later hides it once more.
                if (!supported) {
                    gridView.setVisibility(View.GONE);
                    adapter.setUrls((List) null);
                }

                // The grid width is the screen width minus both content margins. Four images use 2
                // columns at two thirds of that width, so the cells match a 3-column row. For
                // example, 1080px with 48px margins gives 984px (328px cells), and 656px for four
                // images (also 328px cells).
                if (post.urls != null && post.urls.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    adapter.setUrls(post.urls);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();

                    Resources res = getContext().getResources();

                    DisplayMetrics dm = res.getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    int margin = res.getDimensionPixelSize(R.dimen.community_content_margin_left);
                    int margin2 = res.getDimensionPixelSize(R.dimen.community_content_margin_right);
                    int cellWidth = screenWidth - margin - margin2;
                    if (post.urls.size() == 4) {
                        gridView.setNumColumns(2);
                        cellWidth = cellWidth * 2 / 3;
                        params.width = cellWidth;
                        gridView.setLayoutParams(params);
                    } else {
                        gridView.setNumColumns(3);
                        params.width = cellWidth;
                        gridView.setLayoutParams(params);
                    }

                } else {
                    gridView.setVisibility(View.GONE);
                    adapter.setUrls((List) null);
                }

                // Runs after either branch, so the grid redraws after setUrls.
                adapter.notifyDataSetChanged();

                // The liked state is shown only in list mode. Forwarding is offered unless the
                // original is unavailable or the post forbids it, and it is always offered in
                // detail mode.
                boolean liked = !isDetail && post.likeIdByGetter != 0;
                boolean canForward = (feedItem != null && feedItem.forwardUnavailable) ? false : post.isAllowForward != 0;
                if (isDetail) {
                    canForward = true;
                }
                infoPanel.bindInfo(post.postTime, post.likeCount, post.forwardCount, post.commentCount, liked, canForward);

                // Detail mode drops the background and the previews and selects tab 2. List mode
                // shows each preview only when its count and its list are both non-empty, and
                // tells selectTab(0, ...) whether any preview is visible.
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

                if (isDetail) {
                    showDetailView.setVisibility(View.GONE);
                } else {
                    // The show-all toggle is hidden and re-evaluated by applyExpand only for a
                    // newly bound item; rebinding the same item keeps the toggle as it was.
                    if (needRefreshDesc) {
                        showDetailView.setVisibility(View.GONE);
                        FeedTextUtils.applyExpand(descriptionView, showDetailView, item, false);
                    }
                }

                // Overrides the earlier visibility choices. Unsupported posts and posts that
                // failed verification hide the grid, toggle and text and show forbiddenView
                // instead. On failed verification, type 1 takes its notice from the forward
                // message and other types from the description.
                if (!supported) {
                    gridView.setVisibility(View.GONE);
                    showDetailView.setVisibility(View.GONE);
                    descriptionView.setVisibility(View.GONE);
                    forbiddenView.setVisibility(View.VISIBLE);
                    forbiddenView.setText(R.string.community_post_not_supported);
                } else if (post.isVerifyFail()) {
                    gridView.setVisibility(View.GONE);
                    showDetailView.setVisibility(View.GONE);
                    descriptionView.setVisibility(View.GONE);
                    forbiddenView.setVisibility(View.VISIBLE);
                    if (post.postType == 1) {
                        forbiddenView.setText(FeedTextUtils.formatContent(getContext(), post.forwardMessage, null));
                    } else {
                        forbiddenView.setText(post.descroption);
                    }
                } else {
                    forbiddenView.setVisibility(View.GONE);
                }
                
                // Debug builds show the post id; a long press on it copies the id.
                if (DebugFlags.DEBUG) {
                	debugIdView.setVisibility(View.VISIBLE);
                	debugIdView.setText(post.id + "");
                } else {
                	debugIdView.setVisibility(View.GONE);
                }
            }

            // The forwarded block appears only for a supported post that passed verification. It
            // shows a deleted state when the original is unavailable and bound data when there is
            // a forwarded post or an extend field; otherwise it is hidden.
            if (post != null && post.isSupported() && !post.isVerifyFail()) {

                if (item.forwardUnavailable) {
                    forwardView.setVisibility(View.VISIBLE);
                    forwardView.showDeletedState();
                } else {
                    if (fwdPost != null || post.getExtendField() != null) {
                        forwardView.bindData(fwdPost, item, post.getExtendField());
                        forwardView.setVisibility(View.VISIBLE);
                    } else {
                        forwardView.setVisibility(View.GONE);
                    }
                }

            } else {
                forwardView.setVisibility(View.GONE);
            }
        }

        // The shared like and comment container is shown only when both previews are visible. This
        // also runs for a null item, using the visibility left from the previous bind.
        if (likeView.getVisibility() == View.VISIBLE && commentView.getVisibility() == View.VISIBLE) {
            commentsLayoutRoot.setVisibility(View.VISIBLE);
        } else {
            commentsLayoutRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id. For the row and the description, a Boolean true tag is cleared and
     * the tap is dropped once, so whoever sets that tag can suppress one opening of the detail
     * screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_more) {
            if (feedItem == null) {
                return;
            }
            SnsPostItem data = feedItem.getPost();
            // The flag passed is true except for rows from the mask list.
            moreDialog = CommunityUtils.showMoreDialog(getContext(), moreDialog, data, fromMaskList ? false : true, null);
        } else if (id == R.id.image_item_avatar || id == R.id.tv_name) {
            if (feedItem == null || feedItem.post == null) {
                return;
            }
            // Profiles open only for supported posts.
            if (feedItem.post.isSupported()) {
                ProfileOpener.openProfile(getContext(), feedItem.post.uid, true, false, 103, ProfileOpener.buildExtra(feedItem.post));
            }
        } else if (id == R.id.tv_show_detail) {
            if (feedItem == null) {
                return;
            }
            // Toggles the item's expanded flag and applies the same 200 or 5 line limits as
            // bindFeed, without a rebind.
            feedItem.expanded = !feedItem.expanded;
            if (feedItem.expanded) {
                descriptionView.setMaxLines(200);
                showDetailView.setText(R.string.community_show_all_off);
            } else {
                descriptionView.setMaxLines(5);
                showDetailView.setText(R.string.community_show_all);
            }
        } else {
            if (v == this || v == descriptionView) {
                Object flag = v.getTag();
                if (flag instanceof Boolean && (Boolean) flag) {
                    v.setTag(null);
                    return;
                }

                if (!isDetail) {
                    openDetail(false);
                }
            } else if (id == R.id.tv_feed_comment_num || id == R.id.tv_feed_like_num || id == R.id.tv_feed_forward_num) {
                if (feedItem == null || feedItem.getPost() == null) {
                    return;
                }
                // Counter taps reach the listener in detail mode or for supported posts; otherwise
                // a toast says the action is not supported.
                if (isDetail || feedItem.getPost().isSupported()) {
                    if (listener != null) {
                        listener.onFeedAction(v, feedItem.getFeedData(), position, this);
                    }
                } else {
                    Toast.makeText(getContext(), R.string.community_post_operation_not_supported, Toast.LENGTH_SHORT).show();
                }
            } else if (commentView.totalCommentView == v) {
                // The total-comments link opens the detail screen with the post-to-comment flag
                // set.
                openDetail(true);
            }
        }
    }

    /**
     * When online, only the post id is passed; when offline, the full feed data from this row is
     * passed instead. Both intents carry the mask-list and post-to-comment flags.
     */
    private void openDetail(boolean isPostToComment) {
        if (NetworkState.isConnected()) {
            Intent intent = new Intent(getContext(), FeedDetailActivity.class);
            intent.putExtra("post_id", feedItem.post.id);
            intent.putExtra("key_from_mask_list", fromMaskList);
            intent.putExtra("key_post_to_comment", isPostToComment);
            getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), FeedDetailActivity.class);
            intent.putExtra("feed_item", feedItem.getFeedData());
            intent.putExtra("key_from_mask_list", fromMaskList);
            intent.putExtra("key_post_to_comment", isPostToComment);
            getContext().startActivity(intent);
        }
    }

    /**
     * Returns true only for the description, where the copy dialog takes the press. The debug id
     * copies the post id and shows a toast on success, but still returns false.
     */
    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_description) {
            CommunityUtils.showCopyDialog(getContext(), descriptionView.getText().toString());
            return true;
        } else if (id == R.id.debug_id) {
        	String text = String.valueOf(feedItem.getPost().id);
			if (CommunityUtils.copyToClipboard(getContext(), text)) {
        		Toast.makeText(getContext(), "已成功复制 " + text, Toast.LENGTH_SHORT).show();
        	}
        }
        return false;
    }
}
