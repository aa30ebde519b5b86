/*
 * Shows the signed-in user's follow list as a paged, pull-to-refresh list from which a contact's
 * chat timeline can be opened, with header entries that open the follow and fan lists. Loading
 * waits for onServiceBound, which gives the FollowManager presenter a uid, fetches counts and
 * requests the first page. After that, onScroll requests more pages as the user nears the bottom,
 * and onRefresh resets paging. The flags refreshing, reachedEnd and resumed, together with
 * footerState, are shared between these callbacks and the presenter listener, and they decide when
 * a load may start. Footer rows show loading, no-data or network-failure states.
 */
package sg.bigo.xhalo.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.follows.list.FollowManager;
import sg.bigo.xhalo.iheima.follows.view.FollowListActivity;
import sg.bigo.xhalo.iheima.follows.view.FollowListAdapter;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 * 选择联系人发起聊天activity
 */
public class ChooseFriendToChatActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
                                                            AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    
    private DefaultRightTopBar topBar;
    
    PullToRefreshListView      pullRefreshListView;
    private ListView           listView;
    
    TextView                   friendCountText;
    
    FollowListAdapter          followAdapter;
    
    private FollowManager      followPresenter;
    
    private View               loadingFooter;
    private View               msgFooter;
    private View               largeMsgFooter;
    private TextView           footerHintText;
    
    private BroadcastReceiver  relationReceiver;
    boolean                    refreshing;  // 刷新后获取的第一屏好友
    /**
     * Set by requestLoad whenever a page load starts; while it is true, onScroll starts no further
     * loads and onRefresh posts ChooseFriendSecondRefreshTask instead of reloading.
     */
    boolean                    reachedEnd;
    /**
     * Stays false until onServiceBound runs, so scrolling cannot trigger a page load before the
     * presenter has its uid.
     */
    private boolean            resumed;
    
    /**
     * Last visible row index seen by onScroll, so the many scroll callbacks for the same position
     * do no repeated work.
     */
    private int                lastScrollPosition = 0;
    
    private FollowManager.Listener         followListener    = new FollowListCallback(this);
    
    /**
     * Last value passed to updateFooterState (0 to 4); onScroll reads it so the network-failure
     * toast appears only on entering state 2.
     */
    private int                footerState;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_layout_choose_friend_to_chat);
        topBar = (DefaultRightTopBar) findViewById(R.id.topbar);
        topBar.setTitle(R.string.xhalo_contact);
        setupViews();
        relationReceiver = new FollowsRelationReceiver(this);
        // Must stay paired with the unregisterReceiver call in onDestroy, or the receiver outlives
        // the activity.
        registerReceiver(relationReceiver,
                new IntentFilter("sg.bigo.xhalo.weihui.action.NOTIFY_FOLLOWS_RELATION_CHANGE"));
    }
    
    @Override
    protected void onDestroy() {
        unregisterReceiver(relationReceiver);
        super.onDestroy();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        
        resumed = true;
        try {
            // Masking with 0xFFFFFFFFL and casting keeps only the low 32 bits, e.g. 0x100000005L
            // becomes 5.
            int uid = (int)(ConfigServiceProxy.getRegionCode() & 0xFFFFFFFFL);
            followPresenter.setUid(uid);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Without a link connection nothing is requested and the large footer shows the
        // network-failure text (state 4).
        if (LinkdHelper.isLinkdConnected()) {
            followPresenter.fetchCounts();
            requestLoad(false);
        } else {
            updateFooterState(4);
        }
    }
    
    private void setupViews() {
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view);
        listView = pullRefreshListView.getRefreshableView();
        
        View listHeaderView = View.inflate(this, R.layout.xhalo_layout_choose_friend_to_chat_header, null);
        listHeaderView.findViewById(R.id.ll_follow).setOnClickListener(this);
        listHeaderView.findViewById(R.id.ll_fans).setOnClickListener(this);
        friendCountText = (TextView) listHeaderView.findViewById(R.id.tv_my_friend_count);
        listView.addHeaderView(listHeaderView);
        
        View loadMoreView = View.inflate(this, R.layout.xhalo_layout_follow_list_footer, null);
        loadingFooter = loadMoreView.findViewById(R.id.ll_footer_loading);
        msgFooter = loadMoreView.findViewById(R.id.ll_footer_msg);
        msgFooter.setOnClickListener(this);
        largeMsgFooter = loadMoreView.findViewById(R.id.ll_footer_large_msg);
        footerHintText = (TextView) loadMoreView.findViewById(R.id.tv_foot_hint_text);
        listView.addFooterView(loadMoreView);
        
        followAdapter = new FollowListAdapter(this);
        listView.setAdapter(followAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        pullRefreshListView.setOnRefreshListener(this);
        
        initPresenter();
    }
    
    private void initPresenter() {
        followPresenter = new FollowManager(this);
        followPresenter.setListener(followListener);
        followPresenter.setFilterType((byte) 3);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ll_fans == id) {
            // 粉丝列表
            Intent intent = new Intent(this, FollowListActivity.class);
            intent.putExtra("content_type", 2);
            intent.putExtra("direct_chat", true);
            startActivity(intent);
        } else if (R.id.ll_follow == id) {
            // 关注列表
            Intent intent = new Intent(this, FollowListActivity.class);
            intent.putExtra("content_type", 1);
            intent.putExtra("direct_chat", true);
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (followAdapter == null)
            return;
        // onScroll fires continuously while flinging, so work is done only when the last visible
        // row changes.
        int position = listView.getLastVisiblePosition();
        if (lastScrollPosition == position)
            return;
        lastScrollPosition = position;
        if (!resumed)
            return;
        // Prefetches once the user is within 10 rows of the end; e.g. totalItemCount 30 and last
        // visible 21 gives 31 > 30, so a load starts if the loading footer is showing and no load
        // is marked in progress.
        if (position + 10 > totalItemCount && loadingFooter.getVisibility() == View.VISIBLE && !reachedEnd) {
            if (LinkdHelper.isLinkdConnected()) {
                requestLoad(false);
            } else {
                // A scroll offline while already in state 2 only reapplies the footer state,
                // without another toast.
                if (footerState != 2) {
                    Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
                updateFooterState(2);
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by 2 before the adapter lookup to skip the rows that sit above the
        // adapter's items, such as the header added in setupViews; a null contact opens nothing.
        FollowContactInfoStruct contact = (FollowContactInfoStruct) followAdapter.getItem(position - 2);
        if (contact != null) {
            PhoneCallUtil.openTimeline((Context) this, contact.uid);
        }
    }
    
    /**
     * 0 hides all footers, 1 shows the loading row, 2 shows the small message row, 3 shows the
     * large row with the no-data text, 4 shows the large row with the network-failure text; any
     * other value only updates footerState.
     */
    void updateFooterState(int state) {
        footerState = state;
        if (state == 0) {
            loadingFooter.setVisibility(View.GONE);
            msgFooter.setVisibility(View.GONE);
            largeMsgFooter.setVisibility(View.GONE);
        } else if (state == 1) {
            loadingFooter.setVisibility(View.VISIBLE);
            msgFooter.setVisibility(View.GONE);
            largeMsgFooter.setVisibility(View.GONE);
        } else if (state == 2) {
            loadingFooter.setVisibility(View.GONE);
            msgFooter.setVisibility(View.VISIBLE);
            largeMsgFooter.setVisibility(View.GONE);
        } else if (state == 3) {
            loadingFooter.setVisibility(View.GONE);
            msgFooter.setVisibility(View.GONE);
            largeMsgFooter.setVisibility(View.VISIBLE);
            footerHintText.setText("没有数据");
        } else if (state == 4) {
            loadingFooter.setVisibility(View.GONE);
            msgFooter.setVisibility(View.GONE);
            largeMsgFooter.setVisibility(View.VISIBLE);
            footerHintText.setText("加载失败，请检查网络");
        }
    }
    
    void requestLoad(boolean refresh) {
        refreshing = refresh;
        // A refresh clears the presenter's paging and refetches counts, so the next loadNextPage
        // starts from the first page.
        if (refresh) {
            followPresenter.reset();
            followPresenter.fetchCounts();
        }
        // When the presenter reports no more pages, nothing is loaded and reachedEnd keeps its
        // previous value.
        if (followPresenter.getHasMore()) {
            reachedEnd = true;
            followPresenter.loadNextPage();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no connection, a toast is shown and ChooseFriendRefreshTask is posted; while a load
        // is marked in progress, only ChooseFriendSecondRefreshTask is posted; otherwise a full
        // reload starts.
        if (!LinkdHelper.isLinkdConnected()) {
            Toast.makeText(this, R.string.xhalo_community_no_network, Toast.LENGTH_SHORT).show();
            uiHandler.post(new ChooseFriendRefreshTask(this));
        } else if (reachedEnd) {
            uiHandler.post(new ChooseFriendSecondRefreshTask(this));
        } else {
            requestLoad(true);
            // The pull header's last-updated label is set to the current date and time in
            // abbreviated form.
            long now = System.currentTimeMillis();
            String timeLabel = DateUtils.formatDateTime(AppContext.getContext(), now,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            pullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(timeLabel);
        }
    }

}
