/*
 * A feed list item for anonymous posts: it can hide the post behind a mask hint, or show its text,
 * an image grid, a stats panel and a debug id. bindFeed fills every child from a FeedItemModel,
 * and its layout depends on isDetail, so call setIsDetail before bindFeed. Clicks from the item
 * itself, its children and the embedded FeedInfoPanel (whose listener is this view) all arrive in
 * onClick. There they open the detail screen, the more menu or the add-friend screen, toggle text
 * expansion, or pass count-label taps on to actionListener. Long clicks copy the description or
 * the post id.
 */
package com.yy.iheima.community.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.community.FeedDetailActivity;
import com.yy.iheima.community.CommunityUtils;
import com.yy.iheima.community.model.FeedItemModel;
import com.yy.iheima.contact.add.AddFriendActivity;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.iheima.widget.textview.VariableFontTextView;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.sdk.util.DebugFlags;
import com.yy.yymeet.R;

import java.util.List;

public class FeedItemAnonymousView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        OptimizeGridView.OnTouchInvalidPositionListener {

    /**
     * Gets taps on the like, forward and comment labels together with the bound position; when it
     * is null, those taps are ignored.
     */
    public FeedActionListener actionListener;
    /**
     * When true, the more menu is opened with false as its fourth argument, and the detail screen
     * is told it came from the mask list.
     */
    public boolean fromMaskList;
    StateMonitor stateMonitor;
    FeedItemModel feedItem;
    ImageView moreButton;
    TextView showDetailText;
    TextView anonymousText;
    TextView timeText;
    TextView debugIdText;
    VariableFontTextView descriptionText;
    OptimizeGridView contentGrid;
    FeedInfoPanel infoPanel;
    FeedImageAdapter adapter;
    /**
     * The adapter position from the last bindFeed, passed back through actionListener.
     */
    int position;
    boolean isDetail;
    private ActionSheetDialog menuDialog;
    Button addFriendButton;
    View maskHint;
    View contentLayout;
    View divider;
    TextView forbiddenText;

    public FeedItemAnonymousView(Context context) {
        super(context);
        init(context);
    }

    public FeedItemAnonymousView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The adapter already exists here because every constructor runs init first, so the monitor is
     * shared with the image grid right away.
     */
    public void setStateMonitor(StateMonitor stateMonitor) {
        this.stateMonitor = stateMonitor;
        adapter.stateMonitor = stateMonitor;
    }

    /**
     * Also sets the info panel's detailMode, so the next bindFeed renders the panel in detail
     * style and the more button is hidden but still takes up space.
     */
    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
        infoPanel.detailMode = this.isDetail;
        if (isDetail) {
            moreButton.setVisibility(INVISIBLE);
        } else {
            moreButton.setVisibility(VISIBLE);
        }

    }

    @SuppressLint("NewApi")
    public FeedItemAnonymousView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_community_anonymous_feed, this);
        timeText = (TextView) findViewById(R.id.tv_item_time);
        moreButton = (ImageView) findViewById(R.id.iv_item_more);
        anonymousText = (TextView) findViewById(R.id.tv_anonymous_feed);
        descriptionText = (VariableFontTextView) findViewById(R.id.tv_description);
        contentGrid = (OptimizeGridView) findViewById(R.id.feed_item_content_gridview);
        infoPanel = (FeedInfoPanel) findViewById(R.id.fip_feed_info_panel);
        contentLayout = findViewById(R.id.rl_content);
        maskHint = findViewById(R.id.ll_mask_hint);
        addFriendButton = (Button) findViewById(R.id.btn_mask_add_friend);
        divider = findViewById(R.id.view_item_divider);
        showDetailText = (TextView) findViewById(R.id.tv_show_detail);
        debugIdText = (TextView) findViewById(R.id.debug_id);
        forbiddenText = (TextView) findViewById(R.id.tv_show_forbidden);

        // The panel sends its count-label clicks back here, where onClick passes them on to
        // actionListener.
        infoPanel.listener = this;
        descriptionText.setOnTouchListener(new FeedTextUtils.TouchListener());
        descriptionText.setOnClickListener(this);
        descriptionText.setOnLongClickListener(this);
        addFriendButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        showDetailText.setOnClickListener(this);
        adapter = new FeedImageAdapter(getContext());
        contentGrid.setAdapter(adapter);
        contentGrid.setOnTouchInvalidPositionListener(this);
        debugIdText.setOnLongClickListener(this);
        this.setOnClickListener(this);
    }

    /**
     * The item is compared by reference, so binding the same model again keeps the current expand
     * state, and only a different model reruns the expand check. A null model is still stored
     * before the early return, which leaves the children as they were.
     */
    public void bindFeed(FeedItemModel feedItem, int pos) {
        position = pos;
        boolean feedChanged = this.feedItem != feedItem;
        this.feedItem = feedItem;
        if (feedItem == null) {
            return;
        }
        divider.setVisibility(isDetail ? GONE : VISIBLE);
        int adminType = CommunityUtils.getPermissionLevel();
        SnsPostItem item = feedItem.getPostItem();
        boolean visible = item != null && item.isAlwaysVisible();
        // Below permission level 3, a post that is not marked always-visible is covered by the
        // mask hint and its content is hidden.
        if (adminType < 3 && !visible) {
            contentLayout.setVisibility(GONE);
            maskHint.setVisibility(VISIBLE);
            setBackgroundColor(0);
        } else {
            maskHint.setVisibility(GONE);
            contentLayout.setVisibility(VISIBLE);
            if (isDetail) {
                setBackgroundColor(0);
            } else {
                setBackgroundColor(getContext().getResources().getColor(R.color.community_list_item_bg));
            }
            if (item != null) {
                timeText.setText("");
                if(item.uid == 30001) {
                    anonymousText.setText(R.string.community_anonymous_publish_hot);
                } else {
                    anonymousText.setText(R.string.community_anonymous_publish);
                }
                
                if (TextUtils.isEmpty(item.descroption)) {
                    descriptionText.setVisibility(GONE);
                } else {
                    descriptionText.setText(FeedTextUtils.formatContent(getContext(), item.descroption, null));
                    descriptionText.setVisibility(VISIBLE);
                }
                // Line limits: 100 in detail, 200 when expanded in the list, otherwise 5, paired
                // with the toggle text used by onClick.
                if (isDetail) {
                    descriptionText.setMaxLines(100);
                } else if (feedItem.expanded) {
                    descriptionText.setMaxLines(200);
                    showDetailText.setText(R.string.community_show_all_off);
                } else {
                    descriptionText.setMaxLines(5);
                    showDetailText.setText(R.string.community_show_all);
                }
                adapter.notifyDataSetChanged();
                if (item.urls != null && item.urls.size() > 0) {
                    contentGrid.setVisibility(VISIBLE);
                    adapter.setUrls(item.urls);
                    LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) contentGrid.getLayoutParams();
                    Resources res = getContext().getResources();
                    DisplayMetrics metrics = res.getDisplayMetrics();
                    int gridWidth = metrics.widthPixels
                            - res.getDimensionPixelSize(R.dimen.community_content_margin_left)
                            - res.getDimensionPixelSize(R.dimen.community_content_margin_right);
                    // Four images get two columns at two-thirds width, so the grid looks 2×2; for
                    // example, a 1080 px screen with 60 px and 40 px margins gives gridWidth 980,
                    // and 980*2/3 is 653 px. Any other count uses three columns at full width.
                    if (item.urls.size() == 4) {
                        contentGrid.setNumColumns(2);
                        gridLayoutParams.width = gridWidth * 2 / 3;
                        contentGrid.setLayoutParams(gridLayoutParams);
                    } else {
                        contentGrid.setNumColumns(3);
                        gridLayoutParams.width = gridWidth;
                        contentGrid.setLayoutParams(gridLayoutParams);
                    }
                } else {
                    contentGrid.setVisibility(GONE);
                    adapter.setUrls((List) null);
                }

                // The liked icon is only shown in list mode, since detail style in the panel drops
                // the icons anyway.
                boolean isLiked = false;
                if (!isDetail) {
                    if (item.likeIdByGetter != 0) {
                        isLiked = true;
                    }
                }
                infoPanel.bindInfo(item.postTime, item.likeCount, item.forwardCount, item.commentCount,
                        isLiked, item.isAllowForward == 1);
                // Detail view starts with the comment tab selected; list view selects none.
                if (isDetail) {
                    infoPanel.selectTab(2, false);
                } else {
                    infoPanel.selectTab(0, false);
                }
                if (isDetail) {
                    showDetailText.setVisibility(GONE);
                } else if (feedChanged) {
                    showDetailText.setVisibility(GONE);
                    FeedTextUtils.applyExpand(descriptionText, showDetailText, feedItem, false);
                }
                // A post that failed verification hides its grid, text and toggle, and shows its
                // description in the forbidden label instead, overriding the settings above.
                if (item != null && item.isVerifyFail()) {
                    contentGrid.setVisibility(GONE);
                    showDetailText.setVisibility(GONE);
                    descriptionText.setVisibility(GONE);
                    forbiddenText.setVisibility(VISIBLE);
                    forbiddenText.setText(item.descroption);
                } else {
                    forbiddenText.setVisibility(GONE);
                }

                if (DebugFlags.enabled) {
                    debugIdText.setVisibility(VISIBLE);
                    debugIdText.setText(item.id + "");
                } else {
                    debugIdText.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Uses the model without a null check, so a click here assumes bindFeed was given a
        // non-null item.
        if (v.getId() == R.id.iv_item_more) {
            menuDialog = CommunityUtils.showMoreDialog(getContext(),
                    menuDialog, feedItem.getPostItem(), fromMaskList ? false : true, null);
        } else if (v.getId() == R.id.btn_mask_add_friend) {
            Intent intent = new Intent(getContext(), AddFriendActivity.class);
            getContext().startActivity(intent);
        }else if (id == R.id.tv_show_detail) {
            if (feedItem != null) {
                feedItem.expanded = !feedItem.expanded;
                if (feedItem.expanded) {
                    descriptionText.setMaxLines(200);
                    showDetailText.setText(R.string.community_show_all_off);
                } else {
                    descriptionText.setMaxLines(5);
                    showDetailText.setText(R.string.community_show_all);
                }
            }
        } else if ((v == this || v == descriptionText)) {
            Object tag = v.getTag();
            if (tag instanceof Boolean && (Boolean) tag) {
                v.setTag(null);
            } else if (!isDetail) {
                // A masked post cannot be opened.
                if (contentLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                // When online, only the post id is passed; when offline, the whole cached feed
                // item is passed instead.
                if (NetworkState.isConnected()) {
                    Intent intent = new Intent(getContext(), FeedDetailActivity.class);
                    intent.putExtra("post_id", feedItem.postItem.id);
                    intent.putExtra("key_from_mask_list", fromMaskList);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), FeedDetailActivity.class);
                    intent.putExtra("feed_item", feedItem.getFeedItem());
                    intent.putExtra("key_from_mask_list", fromMaskList);
                    getContext().startActivity(intent);
                }
            }
        } else if (id == R.id.tv_feed_comment_num || id == R.id.tv_feed_like_num || id == R.id.tv_feed_forward_num) {
            if (actionListener != null) {
                actionListener.onFeedAction(v, feedItem.getFeedItem(), position, this);
            }
        }

    }

    /**
     * Always returns false for touches on empty grid space.
     */
    @Override
    public boolean onTouchInvalidPosition(int position) {
        return false;
    }

    /**
     * Only the description long click returns true (consumed); the debug-id branch copies and
     * shows a toast but still returns false.
     */
    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_description) {
            CommunityUtils.showCopyDialog(getContext(), descriptionText.getText().toString());
            return true;
        } else if(id == R.id.debug_id) {
            String feedId = String.valueOf(feedItem.getPostItem().id);
            if (CommunityUtils.copyToClipboard(getContext(), feedId)) {
                Toast.makeText(getContext(), "已成功复制 " + feedId, Toast.LENGTH_SHORT).show();
            } 
        }
        return false;
    }
}
