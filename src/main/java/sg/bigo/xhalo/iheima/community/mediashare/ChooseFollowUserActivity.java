/*
 * Shows followed users in a pull-to-refresh list loaded in pages of 10. When the done button is
 * tapped, it returns the items selected in RecomUserAdapter. Loading starts in onServiceBound and
 * continues from onScroll near the list end, from pull-down refresh and from the footer retry
 * message. Each of these goes through loadData, loadNextPage and fetchPage, which sends the
 * request with a FollowUsersCallback. The fetching, refreshPending and hasMore flags gate new
 * requests, and a footer with five states shows loading, retry or hint views.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.UserDataKeys;

public class ChooseFollowUserActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    RecomUserAdapter adapter;
    /**
     * cursor and offset are the paging position sent with each request, and resetPaging sets both
     * to 0.
     */
    int cursor = 0;
    private Button doneButton;
    boolean fetching = false;
    /**
     * This is -1 until setFooterState first runs, and onScroll reads it to avoid repeating the
     * no-network toast.
     */
    private int footerState = -1;
    boolean hasMore = true;
    private TextView hintText;
    /**
     * Set at the end of onServiceBound; onScroll loads more only after that.
     */
    private boolean initialized = false;
    public List<MSRecomItemInfo> items = new ArrayList();
    ListView listView;
    private View largeMsgView;
    private View loadingView;
    private int lastPosition = 0;
    private View msgView;
    int offset = 0;
    private int uid;
    PullToRefreshListView refreshList;
    /**
     * loadData sets this before a page request. While it is true, onScroll does not load, and
     * onRefresh posts FollowUserScrollTask instead of loading.
     */
    boolean refreshPending = false;
    boolean refreshing;
    long refreshTime;
    private MutilWidgetRightTopbar topbar;

    // Lets the page callbacks update the footer of this activity.
    static void applyFooterState(ChooseFollowUserActivity activity, int state) {
        activity.setFooterState(state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_video_pull_list);
        setupTopbar();
        this.refreshList = (PullToRefreshListView) findViewById(R.id.list_pull);
        this.refreshList.setOnRefreshListener(this);
        this.listView = this.refreshList.getRefreshableView();
        // One footer holds the loading, small message and large message views that setFooterState
        // toggles.
        View footer = View.inflate(this, R.layout.xhalo_layout_follow_list_footer, null);
        this.loadingView = footer.findViewById(R.id.ll_footer_loading);
        this.msgView = footer.findViewById(R.id.ll_footer_msg);
        // The small message view also serves as a retry button; see onClick.
        this.msgView.setOnClickListener(this);
        this.largeMsgView = footer.findViewById(R.id.ll_footer_large_msg);
        this.hintText = (TextView) footer.findViewById(R.id.tv_foot_hint_text);
        this.listView.addFooterView(footer);
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setDividerHeight(0);
        this.adapter = new RecomUserAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this);
        this.listView.setOnItemClickListener(this);
    }

    /**
     * State 0 hides all three views, 1 shows loading, and 2 shows the small retry message. States
     * 3 and 4 show the large message with two different hint texts. Any other value only updates
     * footerState.
     */
    private void setFooterState(int state) {
        if (this != null) {
            this.footerState = state;
            if (state == 0) {
                this.loadingView.setVisibility(View.GONE);
                this.msgView.setVisibility(View.GONE);
                this.largeMsgView.setVisibility(View.GONE);
            } else if (state == 1) {
                this.loadingView.setVisibility(View.VISIBLE);
                this.msgView.setVisibility(View.GONE);
                this.largeMsgView.setVisibility(View.GONE);
            } else if (state == 2) {
                this.loadingView.setVisibility(View.GONE);
                this.msgView.setVisibility(View.VISIBLE);
                this.largeMsgView.setVisibility(View.GONE);
            } else if (state == 3) {
                this.loadingView.setVisibility(View.GONE);
                this.msgView.setVisibility(View.GONE);
                this.largeMsgView.setVisibility(View.VISIBLE);
                this.hintText.setText("暂无关注");
            } else if (state == 4) {
                this.loadingView.setVisibility(View.GONE);
                this.msgView.setVisibility(View.GONE);
                this.largeMsgView.setVisibility(View.VISIBLE);
                this.hintText.setText("加载失败，请检查网络");
            }
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            // The value read here becomes the first argument of every page request.
            this.uid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Without a connection, no request is made and the footer shows state 4.
        if (LinkdHelper.isLinkdConnected()) {
            loadData(false);
        } else {
            setFooterState(4);
        }
        this.initialized = true;
    }

    private void setupTopbar() {
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.topbar.setTitle("选择你关注的好友");
        this.doneButton = (Button) View.inflate(this, R.layout.xhalo_topbar_right_recruit_addr_widget, null);
        this.doneButton = new Button(this);
        this.doneButton.setBackgroundResource(R.drawable.xhalo_topbar_btn);
        this.doneButton.setTextColor(getResources().getColor(R.color.xhalo_dark_blue));
        this.doneButton.setTextSize(2, 16.0f);
        this.doneButton.setPadding(DisplayUtils.dpToPx(12), 0, DisplayUtils.dpToPx(12), 0);
        this.doneButton.setText("完成");
        this.doneButton.setOnClickListener(this);
        this.topbar.addRightView(this.doneButton, true);
    }

    private void loadData(boolean pulldown) {
        // A pull-down resets paging first, so the next page starts again at offset 0 and cursor 0
        // with an empty item list.
        this.refreshing = pulldown;
        if (pulldown) {
            resetPaging();
        }
        if (this.hasMore) {
            // refreshPending is set even if loadNextPage then skips because a fetch is already
            // running.
            this.refreshPending = true;
            loadNextPage();
        }
    }

    public void resetPaging() {
        this.hasMore = true;
        this.offset = 0;
        this.cursor = 0;
        this.items.clear();
    }

    public boolean loadNextPage() {
        if (!this.hasMore) {
            return false;
        }
        // A running request makes this return false without sending another, so overlapping
        // triggers lead to one request.
        if (this.fetching) {
            LevelLogUtil.debug("ChooseFollowUserActivity", "readNextPage is fetching data. do noting");
        } else {
            LevelLogUtil.debug("ChooseFollowUserActivity", "readNextPage# mUid:" + this.uid + ", mOffset: " + this.offset + ", pageSize:10");
            fetchPage(this.uid, this.offset, this.cursor, 10, UserDataKeys.KEYS);
            return true;
        }
        return false;
    }

    private void fetchPage(int uid, int offset, int cursor, int pageSize, List<String> userDataTypes) {
        try {
            // fetching is set before the call, and this method resets it only when the service is
            // unbound.
            this.fetching = true;
            VideoCommunityLet.getFollowUserInfo(uid, offset, cursor, pageSize, (byte) 0, userDataTypes, new FollowUsersCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            this.fetching = false;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        LevelLogUtil.debug("ChooseFollowUserActivity", "OnRefresh");
        if (this != null) {
            if (LinkdHelper.isLinkdConnected()) {
                // A refresh arriving while a load is pending goes to FollowUserScrollTask on the
                // UI handler instead of starting a second load.
                if (this.refreshPending) {
                    uiHandler.post(new FollowUserScrollTask(this));
                    return;
                }
                loadData(true);
                long currentTime = System.currentTimeMillis();
                // The pull header's last-updated label shows the time of this refresh.
                this.refreshList.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(AppContext.getContext(), currentTime, 524305));
                return;
            }
            Toast.makeText(this, R.string.xhalo_community_no_network, Toast.LENGTH_SHORT).show();
            // After the toast, NoNetworkRefreshTask is posted to the UI handler.
            uiHandler.post(new NoNetworkRefreshTask(this));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.doneButton) {
            Intent resultIntent = new Intent();
            // Returns the adapter's selected items under key_choosed_at_users_items with RESULT_OK
            // and closes the page.
            resultIntent.putParcelableArrayListExtra("key_choosed_at_users_items", this.adapter.getSelectedItems());
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        } else if (v == this.msgView && LinkdHelper.isLinkdConnected()) {
            setFooterState(1);
            loadData(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.adapter != null) {
            int lastIndex = this.listView.getLastVisiblePosition();
            // Only a change in the last visible position counts, so repeated scroll callbacks at
            // one position do not trigger another load.
            if (this.lastPosition != lastIndex) {
                this.lastPosition = lastIndex;
                // Loads when the last visible position is within 10 of the item count: index 25 of
                // 30 gives 35 > 30 and loads, while index 15 gives 25 and does not.
                // getVisibility() == 0 means the loading footer is VISIBLE.
                if (this.initialized && lastIndex + 10 > totalItemCount && this.loadingView.getVisibility() == 0 && !this.refreshPending) {
                    if (LinkdHelper.isLinkdConnected()) {
                        loadData(false);
                    } else {
                        // The toast appears only on the first switch into state 2, not on every
                        // later scroll.
                        if (this.footerState != 2) {
                            Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        setFooterState(2);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
