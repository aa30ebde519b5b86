/*
 * Pages through the current user's relation list from VideoCommunityApi, MAX_PAGE_SIZE items at a
 * time, shows it through FollowUserAdapter, and on Done returns the adapter's chosen items as the
 * activity result. Paging state (offset, cursor, canLoadMore, hasMore, fetching) lives in
 * package-visible fields, and FollowListCallback is handed this activity. A load can start from
 * onYYCreate, pull-to-refresh, scrolling near the end, or a tap on the retry footer. A footer
 * below the list shows loading, a retry message, or one of two large messages chosen by
 * setFooterState.
 */
package com.yy.iheima.community.mediashare;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.community.mediashare.data.MSRecomItemInfo;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.YYServiceHelper;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.DisplayUtils;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.videocommunity.VideoCommunityConfig;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseFollowUserActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    private final static String TAG = "ChooseFollowUserActivity";
    /**
     * Cleared by resetPaging, so a refresh from the first page drops it.
     */
    public List<MSRecomItemInfo> selectedUsers = new ArrayList<MSRecomItemInfo>();
    private MutilWidgetRightTopbar topBar;
    private View footerLoading;
    private View footerMsg;
    private View footerLargeMsg;
    private TextView footerHintText;
    private Button doneButton;
    private int myUid;
    /**
     * Set true only at the end of onYYCreate; until then onScroll starts no loads.
     */
    private boolean initialized = false;
    /**
     * Starts at -1, matching none of the states; onScroll checks for 2 so the offline toast
     * appears only when the footer first switches to retry.
     */
    private int footerState = -1;
    /**
     * Last visible position seen by onScroll; repeated scroll callbacks with the same value are
     * ignored.
     */
    private int lastVisiblePos = 0;
    FollowUserAdapter adapter;
    /**
     * Used both as the request page size and as the look-ahead distance in onScroll.
     */
    static final int MAX_PAGE_SIZE = 10;
    boolean refreshing;
    long timestamp;
    PullToRefreshListView pullListView;
    ListView listView;

    /**
     * Set true by setRefreshing before a load; onRefresh and onScroll start a new load only while
     * it is false.
     */
    boolean hasMore = false;
    boolean canLoadMore = true;

    /**
     * True from the moment a request is sent; requestFeeds clears it itself only when sending
     * fails.
     */
    boolean fetching = false;
    int offset = 0;
    int cursor = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_pull_list);
        setupTopBar();

        this.pullListView = (PullToRefreshListView) findViewById(R.id.list_pull);
        this.pullListView.setOnRefreshListener(this);
        this.listView = this.pullListView.getRefreshableView();

        View footerLayout = View.inflate(this, R.layout.layout_follow_list_footer, null);
        this.footerLoading = footerLayout.findViewById(R.id.ll_footer_loading);
        this.footerMsg = footerLayout.findViewById(R.id.ll_footer_msg);
        this.footerMsg.setOnClickListener(this);
        this.footerLargeMsg = footerLayout.findViewById(R.id.ll_footer_large_msg);
        this.footerHintText = (TextView) footerLayout.findViewById(R.id.tv_foot_hint_text);
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView to take effect.
        this.listView.addFooterView(footerLayout);

        this.listView.setHeaderDividersEnabled(false);
        this.listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        this.adapter = new FollowUserAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this);
        this.listView.setOnItemClickListener(this);
    }

    // 0: hidden, 1: loading, 2: retry message, 3: no follows, 4: network error
    final void setFooterState(int state) {
    	if(this != null){
	        footerState = state;
	        if (footerState == 0) {
	            footerLoading.setVisibility(View.GONE);
	            footerMsg.setVisibility(View.GONE);
	            footerLargeMsg.setVisibility(View.GONE);
	        } else if (footerState == 1) {
	            footerLoading.setVisibility(View.VISIBLE);
	            footerMsg.setVisibility(View.GONE);
	            footerLargeMsg.setVisibility(View.GONE);
	        } else if (footerState == 2) {
	            footerLoading.setVisibility(View.GONE);
	            footerMsg.setVisibility(View.VISIBLE);
	            footerLargeMsg.setVisibility(View.GONE);
	        } else if (footerState == 3) {
	            // States 3 and 4 share the large message view and differ only in its hint text.
	            footerLoading.setVisibility(View.GONE);
	            footerMsg.setVisibility(View.GONE);
	            footerLargeMsg.setVisibility(View.VISIBLE);
	            footerHintText.setText("暂无关注");
	        } else if (footerState == 4) {
	            footerLoading.setVisibility(View.GONE);
	            footerMsg.setVisibility(View.GONE);
	            footerLargeMsg.setVisibility(View.VISIBLE);
	            footerHintText.setText("加载失败，请检查网络");
	        }
    	}
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        try {
            // Read once; if the service is unbound, myUid stays 0 and that value is sent with
            // every request.
            this.myUid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        // The first page is requested only with a network; otherwise the footer shows the network
        // error.
        if (NetworkState.isAvailable()){
            setRefreshing(false);
        } else {
        	setFooterState(4);
        }
        this.initialized = true;
    }

    @SuppressLint("InflateParams")
    private void setupTopBar() {
        this.topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.topBar.setTitle("选择你关注的好友");

        this.doneButton = (Button) View.inflate(this, R.layout.topbar_right_recruit_addr_widget, null);

        this.doneButton = new Button(this);
        this.doneButton.setBackgroundResource(R.drawable.topbar_btn);
        this.doneButton.setTextColor(getResources().getColor(R.color.dark_blue));
        this.doneButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.doneButton.setPadding(DisplayUtils.dpToPx(12), 0, DisplayUtils.dpToPx(12), 0);
        this.doneButton.setText("完成");
        // Done shares onClick with the retry footer; the two are told apart by identity.
        this.doneButton.setOnClickListener(this);

        this.topBar.addRightView(this.doneButton, true);
    }

    /**
     * With refreshing true, paging restarts from offset 0 and the selection is cleared; with false
     * it continues from the current offset. Either way, while canLoadMore holds, hasMore is set
     * and the next page requested.
     */
    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if(refreshing){
            resetPaging();
        }
        if(this.canLoadMore) {
            this.hasMore = true;
            this.loadNextPage();
        }
    }

    public void resetPaging() {
        this.canLoadMore = true;
        this.offset = 0;
        this.cursor = 0;
        this.selectedUsers.clear();
    }

    /**
     * Returns true when requestFeeds was called, and false when paging has ended or a fetch is
     * already in flight, so overlapping triggers never send a second request.
     */
    public boolean loadNextPage() {
        boolean result = false;
        if (this.canLoadMore) {
            if (this.fetching) {
                AppLog.i(TAG, "readNextPage is fetching data. do noting");

            } else {
                AppLog.i(TAG, "readNextPage# mUid:" + this.myUid + ", mOffset: " + this.offset + ", pageSize:" + 10);
                this.requestFeeds(this.myUid, this.offset, this.cursor, MAX_PAGE_SIZE, VideoCommunityConfig.USER_FIELDS);
                result = true;
            }
        }
        return result;
    }

    private void requestFeeds(int uid, int offset, int cursor, int pageSize, List<String> fields) {
        try {
            // Set before the call so triggers arriving meanwhile wait; reset on failure so a later
            // trigger can try again.
            this.fetching = true;
            VideoCommunityApi.getRelationList(uid, offset, cursor, pageSize,
                (byte) 0, fields,
                new FollowListCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            this.fetching = false;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        AppLog.i(TAG, "OnRefresh");
        if(this != null){
	        if (!NetworkState.isAvailable()){
	        	Toast.makeText(this, R.string.community_no_network, Toast.LENGTH_SHORT).show();
	        	uiHandler.post(new OfflineRefreshRunnable(this));
	        } else if (this.hasMore) {
	        	uiHandler.post(new BusyRefreshRunnable(this));
	        } else {
	            setRefreshing(true);
	            long now = System.currentTimeMillis();
	            String label = DateUtils.formatDateTime(MyApplication.getContext(), now,
	                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	            this.pullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	        }
    	}
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The adapter is null until onCreate has set it.
        if(this.adapter == null) {
            return;
        }

        int lastPos = this.listView.getLastVisiblePosition();

        if (lastVisiblePos == lastPos) {
            return;
        }

        lastVisiblePos = lastPos;

        if (this.initialized) {
            // start loading the next page before the end of the list is reached
            int visiblePos = lastVisiblePos + MAX_PAGE_SIZE;
            // Example: last visible 15 and total 22 (total counts the footer) gives 25 > 22, so if
            // the loading footer is showing and no load is marked in progress, the next page is
            // requested.
            if ((visiblePos > totalItemCount)
                    && (footerLoading.getVisibility() == View.VISIBLE)
                    && this.hasMore == false) {
                if(NetworkState.isAvailable()){
                    setRefreshing(false);
                } else {
                    // The toast appears only when the footer first moves into the retry state.
                    if(this.footerState != 2)
                        Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    setFooterState(2);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        if (view == doneButton) {
            Intent data = new Intent();
            // The chosen items go back as a parcelable list under key_choosed_at_users_items with
            // RESULT_OK.
            data.putParcelableArrayListExtra("key_choosed_at_users_items", adapter.getChosenItems());
            setResult(RESULT_OK, data);
            finish();
        } else if (view == footerMsg) {
            if (NetworkState.isAvailable()) {
                setFooterState(1);
                setRefreshing(false);
            } else {
                Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
