/*
 * Renders the forwarded post inside a feed entry: author name, time, a description with expand and
 * collapse, a compact image grid, an info panel and an optional profile card. bindData picks one
 * layout from the SnsPostItem and SnsExtendField it gets (profile card only, a deleted or
 * unsupported notice, or full content) and records in contentHidden whether a tap may open the
 * detail screen. The FeedExpand passed in holds the expanded flag; onClick toggles it in place, so
 * the state survives rebinding. Clicks open the author's profile or FeedDetailActivity, and long
 * clicks copy the description or the debug id.
 */
package com.yy.iheima.community.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.community.CommunityUserManager;
import com.yy.iheima.community.CommunityUtils;
import com.yy.iheima.community.FeedDetailActivity;
import com.yy.iheima.community.model.FeedExpand;
import com.yy.iheima.community.model.PostTextUtils;
import com.yy.iheima.community.model.PublishHelper;
import com.yy.iheima.contact.ProfileOpener;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.iheima.widget.textview.VariableFontTextView;
import com.yy.sdk.module.sns.data.SnsExtendField;
import com.yy.sdk.module.sns.data.SnsPostItem;
import com.yy.sdk.util.DebugFlags;
import com.yy.yymeet.R;

import java.util.List;

public class ForwardItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        OptimizeGridView.OnTouchInvalidPositionListener {

    View mainContentView;

    TextView nameText;

    TextView timeText;

    VariableFontTextView descriptionText;

    TextView emptyText;

    TextView forbiddenText;

    View contentLayout;

    OptimizeGridView imageGrid;

    FeedInfoPanel infoPanel;

    TextView showDetailText;

    SnsPostItem postItem;

    SnsExtendField extendField;

    TextView debugIdText;

    /**
     * True while a notice replaces the content; onClick then skips opening the detail screen.
     */
    private boolean contentHidden = false;

    ProfileCard profileCard;

    /**
     * Owned by the caller and changed in place by onClick, so a later bindData with the same
     * object restores the expanded state.
     */
    FeedExpand expandState;

    PublishHelper contentFormatter;

    FeedImageAdapter gridAdapter;

    StateMonitor stateMonitor;

    public ForwardItemView(Context context) {
        super(context);
        initView(context);
    }

    public ForwardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public ForwardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Also sets the shared StateMonitor.Shared.current, so the last view given a monitor sets it for
     * everyone.
     */
    public void setStateMonitor(StateMonitor m) {
        stateMonitor = m;
        StateMonitor.Shared.current = m;
    }

    /**
     * Each constructor calls this once. A highlight color of 0 makes the text selection highlight
     * transparent, the grid adapter is set to compact mode, and the description size is fixed at
     * 14sp.
     */
    private void initView(Context context) {
        contentFormatter = new PublishHelper(context);

        View.inflate(context, R.layout.item_community_forward_content, this);
        mainContentView = findViewById(R.id.view_main_content);
        nameText = (TextView)findViewById(R.id.tv_forward_item_name);
        timeText = (TextView)findViewById(R.id.tv_forward_item_time);
        descriptionText = (VariableFontTextView)findViewById(R.id.tv_forward_item_description);
        imageGrid = (OptimizeGridView)findViewById(R.id.tv_forward_item_content_gridview);
        infoPanel = (FeedInfoPanel)findViewById(R.id.fip_forward_feed_info_panel);
        showDetailText = (TextView)findViewById(R.id.tv_show_detail);
        profileCard = (ProfileCard)findViewById(R.id.view_profile);
        forbiddenText = (TextView) findViewById(R.id.tv_show_forbidden);

        debugIdText = (TextView)findViewById(R.id.fwd_debug_id);
        descriptionText.setHighlightColor(0);
        descriptionText.setOnTouchListener(new FeedTextUtils.TouchListener());
        emptyText = (TextView)findViewById(R.id.tv_forward_item_empty);
        contentLayout = findViewById(R.id.ll_forward_item_content);

        setOnClickListener(this);
        nameText.setOnClickListener(this);
        descriptionText.setOnClickListener(this);
        descriptionText.setOnLongClickListener(this);
        showDetailText.setOnClickListener(this);
        imageGrid.setOnTouchInvalidPositionListener(this);

        debugIdText.setOnLongClickListener(this);
        gridAdapter = new FeedImageAdapter(getContext());
        gridAdapter.setCompact(true);
        imageGrid.setAdapter(gridAdapter);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * Hides the content and the profile card and shows the deleted notice; contentHidden then
     * stops clicks on the view from opening anything.
     */
    public void showDeletedState() {
        mainContentView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        profileCard.setVisibility(View.GONE);
        emptyText.setText(R.string.community_original_post_deleted);
        contentHidden = true;
    }

    /**
     * With a null item and a null extendItem nothing changes, so the view keeps what the previous
     * bind showed. With a null item but an extend field, only the profile card is shown, with a
     * 0dp top margin. Otherwise posts with isDel 1 and unsupported posts show a notice, and every
     * other post gets the full binding below.
     */
    public void bindData(SnsPostItem item, FeedExpand expand, SnsExtendField extendItem) {
        postItem = item;
        extendField = extendItem;
        if (item == null) {
            if (extendField != null) {
                contentHidden = false;
                emptyText.setVisibility(View.GONE);
                mainContentView.setVisibility(View.GONE);
                profileCard.setVisibility(View.VISIBLE);
                profileCard.setExtendItem(extendItem);

                ViewGroup.LayoutParams params = profileCard.getLayoutParams();
                // LayoutParams here is LinearLayout's, the only kind with topMargin; any other
                // params are left unchanged.
                if (params instanceof LayoutParams) {
                    ((LinearLayout.LayoutParams) params).topMargin = DisplayUtils.dpToPx(0);
                    profileCard.setLayoutParams(params);
                }
            }
        } else {
            mainContentView.setVisibility(View.VISIBLE);
            expandState = expand;
            if (item.isDel == 1) {
                showDeletedState();
            } else if (!item.isSupported()) {
                contentLayout.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                profileCard.setVisibility(View.GONE);
                emptyText.setText(R.string.community_post_not_supported);
                contentHidden = true;
            } else {
                contentHidden = false;
                contentLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                if (item.isAnonymous == 1) {
                    // Anonymous posts never show a real name; uid 30001 only selects a different
                    // label string.
                    if (item.uid == 30001) {
                        nameText.setText(R.string.community_anonymous_publish_hot);
                    } else {
                        nameText.setText(R.string.community_anonymous_publish);
                    }
                } else {
                    String name = item.name;
                    // The manager's name wins, and item.name is the fallback when the manager has
                    // none; the profile card gets the same name.
                    name = CommunityUserManager.getInstance().getName(item.uid);
                    if (TextUtils.isEmpty(name)) {
                        name = item.name;
                    }
                    nameText.setText(name == null ? "" : name);
                    profileCard.profileName.setText(name == null ? "" : name);
                }
                timeText.setText(" - "  + FeedTextUtils.formatTime(getContext(),
                            item.postTime));
                // For postType 5 with a profile, the description comes from PostTextUtils and the
                // image grid below stays hidden.
                if (item.postType == 5 && !TextUtils.isEmpty(item.profile)) {
                    String str = PostTextUtils.getDescription(item);
                    descriptionText.setText(str);
                    descriptionText.setVisibility(View.VISIBLE);
                } else {
                    if (TextUtils.isEmpty(item.descroption)) {
                        descriptionText.setVisibility(View.GONE);
                    } else {
                        descriptionText.setText(FeedTextUtils.formatContent(getContext(), item.descroption,
                                contentFormatter));
                        descriptionText.setVisibility(View.VISIBLE);
                    }
                }
                // The profile card shows for types 3 and 4, for type 5 with a profile, and for
                // type 6 when it has an extend field. Its top margin here is -1dp, unlike 0dp in
                // the item-less case.
                if (item.postType == 4 || item.postType == 3
                        || (item.postType == 5 && !TextUtils.isEmpty(item.profile))) {
                    profileCard.setVisibility(View.VISIBLE);
                    profileCard.setPostItem(item);
                } else if (item.postType == 6 && item.getExtendField() != null) {
                    profileCard.setVisibility(View.VISIBLE);
                    profileCard.setExtendItem(item.getExtendField());
                } else {
                    profileCard.setVisibility(View.GONE);
                }

                ViewGroup.LayoutParams params = profileCard.getLayoutParams();
                if (params instanceof LayoutParams) {
                    ((LinearLayout.LayoutParams) params).topMargin = DisplayUtils.dpToPx(-1);
                    profileCard.setLayoutParams(params);
                }

                // Expanded allows 1000 lines and collapsed allows 5. The show-detail link is
                // hidden first and FeedTextUtils.applyExpand decides whether it appears; without
                // an expand state the text is capped at 5 lines with no link.
                if (expandState != null) {
                    if (expandState.expanded) {
                        descriptionText.setMaxLines(1000);
                        showDetailText.setText(R.string.community_show_all_off);
                    } else {
                        descriptionText.setMaxLines(5);
                        showDetailText.setText(R.string.community_show_all);
                    }
                    showDetailText.setVisibility(View.GONE);
                    FeedTextUtils.applyExpand(descriptionText, showDetailText, expandState, true);
                } else {
                    descriptionText.setMaxLines(5);
                    showDetailText.setVisibility(View.GONE);
                }

                List<String> urls = item.urls;
                if (urls != null && urls.size() > 0 && (item.postType != 5
                        || TextUtils.isEmpty(item.profile))) {
                    imageGrid.setVisibility(View.VISIBLE);
                    gridAdapter.setUrls(urls);

                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)imageGrid.getLayoutParams();
                    Resources res = getContext().getResources();
                    // The available width is the screen width minus the left and right content
                    // margins and twice the forward padding: 1080 px with margins of 30 each and
                    // padding 15 gives 1080 - 60 - 30 = 990 px.
                    int screenWidth = res.getDisplayMetrics().widthPixels
                            - res.getDimensionPixelSize(R.dimen.community_content_margin_left)
                            - res.getDimensionPixelSize(R.dimen.community_content_margin_right)
                            - res.getDimensionPixelSize(R.dimen.community_forward_content_padding) * 2;

                    // four images are laid out as a 2x2 grid
                    if (item.urls.size() == 4) {
                        imageGrid.setNumColumns(2);
                        // With 4 images the grid is two thirds wide, 990 * 2 / 3 = 660 px in that
                        // example; any other count gets three columns at full width.
                        params2.width = screenWidth * 2 / 3;
                        imageGrid.setLayoutParams(params2);
                    } else {
                        imageGrid.setNumColumns(3);
                        params2.width = screenWidth;
                        imageGrid.setLayoutParams(params2);
                    }
                } else {
                    imageGrid.setVisibility(View.GONE);
                    // Clearing the URLs stops a recycled grid from keeping the previous post's
                    // images in its adapter.
                    gridAdapter.setUrls((List<String>)null);
                }
                gridAdapter.notifyDataSetChanged();
                // The last argument is true only when isAllowForward is exactly 1.
                infoPanel.bindInfo(item.postTime, item.likeCount, item.forwardCount, item.commentCount, false, item.isAllowForward == 1);

                // Posts that failed verification hide the grid, link and description set above and
                // show item.descroption in forbiddenText instead.
                if (item != null && item.isVerifyFail()) {
                    imageGrid.setVisibility(View.GONE);
                    showDetailText.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    forbiddenText.setVisibility(View.VISIBLE);
                    forbiddenText.setText(item.descroption);
                } else {
                    forbiddenText.setVisibility(View.GONE);
                }

                // When DebugFlags.showIds is set, the post id is shown, and a long press on it
                // copies the id.
                if (DebugFlags.showIds) {
                    debugIdText.setVisibility(View.VISIBLE);
                    debugIdText.setText(item.id + "");
                } else {
                    debugIdText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onTouchInvalidPosition(int position) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Toggles the shared expand state; expanding here allows 200 lines, and the link's
        // visibility is left as it is.
        if (v.getId() == R.id.tv_show_detail) {
            if (expandState != null) {
                expandState.expanded = !expandState.expanded;
                if (expandState.expanded) {
                    descriptionText.setMaxLines(200);
                    showDetailText.setText(R.string.community_show_all_off);
                } else {
                    descriptionText.setMaxLines(5);
                    showDetailText.setText(R.string.community_show_all);
                }
            }
        } else if (v == nameText) {
            // Profiles of anonymous authors are never opened.
            if (postItem != null
                    && postItem.isAnonymous != 1) {
                ProfileOpener.openProfile(getContext(), postItem.uid, true, false, 103,
                        ProfileOpener.buildExtra(postItem));
            }
        } else if (v == descriptionText || v == this) {
            Object tag = v.getTag();
            // a Boolean true tag marks a click already consumed by the text's touch handling
            if (tag instanceof Boolean && (Boolean) tag) {
                // Clearing the tag lets the next click open details normally.
                v.setTag(null);
            } else {
                // Opens FeedDetailActivity with the post id under "post_id" unless a notice is
                // shown; anonymous posts open only when CommunityUtils.getPermissionLevel() is at
                // least 3.
                if (!contentHidden && postItem != null
                        && (postItem.isAnonymous != 1 || CommunityUtils.getPermissionLevel() >= 3)) {
                    Intent intent = new Intent(getContext(), FeedDetailActivity.class);
                    intent.putExtra("post_id", postItem.id);
                    getContext().startActivity(intent);
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the description's long click is consumed; the debug-id branch copies the id and
        // shows a toast but still returns false.
        boolean result = false;
        if (v.getId() == R.id.tv_forward_item_description) {
            CommunityUtils.showCopyDialog(getContext(), descriptionText.getText().toString());
            result = true;
        } else if (v.getId() == R.id.fwd_debug_id) {
            String idStr = String.valueOf(postItem.id);
            if (CommunityUtils.copyToClipboard(getContext(), idStr)) {
                Toast.makeText(getContext(), "已成功复制 " + idStr, Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }
}
