/*
 * Shows a pull-to-refresh list of follow entries for one user, paged in by a FollowDataLoader
 * whose results arrive through loadListener. The owning activity calls init before the view
 * exists; onCreateView builds the list, footer and adapter, then setupLoader maps the content type
 * to a loader list type. The first load starts in onYYCreate, further pages come when scrolling
 * nears the end or the footer message is tapped, and pull-to-refresh restarts from the first page.
 * showFooterState switches the footer between hidden, loading, retry and message views, and follow
 * taps from the adapter go to the loader.
 */
package com.yy.iheima.community.mediashare.follows;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.MyApplication;
import com.yy.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;
import com.yy.iheima.contacts.FollowContactInfoStruct;
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.util.AppLog;
import com.yy.sdk.module.videocommunity.follows.FollowItem;
import com.yy.yymeet.R;

import java.util.HashMap;

public class FollowListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, FollowListAdapter.OnFolloListener {

    private int contentType;
    private int uid;
    private View loadingView;
    private View msgView;
    private View largeMsgView;
    private TextView footerHintText;
    /**
     * Last footer state shown, -1 before any; compared in onScroll so the offline toast is not
     * repeated.
     */
    private int footerState = -1;
    PullToRefreshListView pullToRefresh;
    ListView listView;
    FollowListAdapter adapter;
    private FollowDataLoader dataLoader;

    /**
     * Last visible position seen by onScroll, so its work runs only when this changes.
     */
    private int lastVisibleIndex = 0;

    /**
     * Set in onYYCreate; scroll-triggered loads are ignored until then because the loader has no
     * uid yet.
     */
    private boolean loaded = false;
    /**
     * Set when a page request starts; checked before scroll, footer and refresh loads.
     */
    boolean loadingMore = false;
    /**
     * Records whether the current load came from pull-to-refresh.
     */
    boolean refreshing;

    private HashMap<Integer, FollowItem> followItems = new HashMap<Integer, FollowItem>();
    private int pendingIndex = 0;
    private FollowDataLoader.LoadCallback loadListener = new FollowLoadCallback(this);

    /**
     * Must be called before the fragment's view is created, since setupLoader reads contentType
     * and onYYCreate reads uid.
     */
    public void init(int type, int uid) {
        contentType = type;
        this.uid = uid;
        setContentType(type);
    }

    public void handleIntent(Intent intent) {

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        String action = intent.getAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_followlist, container, false);
        pullToRefresh = (PullToRefreshListView) view.findViewById(R.id.follow_list_pull);
        pullToRefresh.setOnRefreshListener(this);
        listView = pullToRefresh.getRefreshableView();

        // A saved type replaces the one from init, keeping the list kind across recreation.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("content_type")) {
            setContentType(savedInstanceState
                    .getInt("content_type", 0));
        }

        View footerView = View.inflate(getActivity(), R.layout.layout_follow_list_footer, null);
        loadingView = footerView.findViewById(R.id.ll_footer_loading);
        msgView = footerView.findViewById(R.id.ll_footer_msg);
        msgView.setOnClickListener(this);
        largeMsgView = footerView.findViewById(R.id.ll_footer_large_msg);
        footerHintText = (TextView) footerView.findViewById(R.id.tv_foot_hint_text);
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        listView.addFooterView(footerView);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);

        adapter = new FollowListAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setFollowListener(this);

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        setupLoader();
        return view;
    }

    private void setupLoader() {

        dataLoader = new FollowDataLoader(getActivity());
        dataLoader.setLoadCallback(loadListener);
        // init loader
        if (dataLoader != null) {
            // Screen types map to loader list types: 0 becomes 1, 1 becomes 0, 2 stays 2; any
            // other type leaves the loader unchanged.
            switch (contentType) {
                case 0:
                    dataLoader.setListType((byte) 1);
                    break;
                case 1:
                    dataLoader.setListType((byte) 0);
                    break;
                case 2:
                    dataLoader.setListType((byte) 2);
                    break;
                default:
                    break;
            }
        }
    }

    private void setContentType(int contentType) {

        this.contentType = contentType;
    }

    /**
     * States: 0 hides the footer, 1 shows the loading row, 2 the tap-to-retry message, 3 and 4 the
     * large message, with hint text chosen by contentType for 3 and fixed for 4.
     */
    final void showFooterState(int state) {
        if (getActivity() == null)
            return;
        footerState = state;
        switch (state) {
            case 0:
                loadingView.setVisibility(View.GONE);
                msgView.setVisibility(View.GONE);
                largeMsgView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                msgView.setVisibility(View.GONE);
                largeMsgView.setVisibility(View.GONE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                msgView.setVisibility(View.VISIBLE);
                largeMsgView.setVisibility(View.GONE);
                break;
            case 3:
                loadingView.setVisibility(View.GONE);
                msgView.setVisibility(View.GONE);
                largeMsgView.setVisibility(View.VISIBLE);
                if (contentType == 1)
                    footerHintText.setText("\u6682\u65e0\u5173\u6ce8");
                else
                    footerHintText.setText("\u6682\u65e0\u7c89\u4e1d");
                break;
            case 4:
                loadingView.setVisibility(View.GONE);
                msgView.setVisibility(View.GONE);
                largeMsgView.setVisibility(View.VISIBLE);
                footerHintText.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        loaded = true;

        int tmpUid = (int) (uid & 0xFFFFFFFFL);

        dataLoader.setUid(tmpUid);

        // Offline, no page is requested and state 4 is shown; scroll and footer taps need the
        // loading row or retry message, which state 4 hides, so pull-to-refresh is the way to
        // load.
        if (NetworkState.isAvailable()) {
            loadFollows(false);
        } else {
            showFooterState(4);
        }
    }

    /**
     * A refresh resets the loader to the first page first; when the loader reports no more pages
     * nothing is requested and loadingMore stays as it was.
     */
    private void loadFollows(boolean pullToloadNew) {
        refreshing = pullToloadNew;
        if (pullToloadNew) {
            dataLoader.reset();
        }
        if (dataLoader.hasMore()) {
            loadingMore = true;
            dataLoader.loadNext();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_footer_msg:
                // Ignored while a page is loading or the network is down, so taps cannot stack
                // requests.
                if (!loadingMore) {
                    if (NetworkState.isAvailable()) {
                        int index = pendingIndex;
                        loadFollows(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        if (adapter == null) {
            return;
        }

        int lastItem = listView.getLastVisiblePosition();

        if (lastVisibleIndex != lastItem) {
            lastVisibleIndex = lastItem;
            if (!loaded) {
                return;
            }

            // Loads the next page when the last visible row is within 10 of the end: at row 35 of
            // 40, 45 > 40 triggers it. The loading row must be visible and no request pending.
            if (lastItem + 10 > totalItemCount &&
                    loadingView.getVisibility() == View.VISIBLE &&
                    !loadingMore) {
                if (NetworkState.isAvailable()) {
                    loadFollows(false);
                } else {
                    // The toast appears only on entering the retry state, not on every scroll.
                    if (footerState != 2) {
                        Toast.makeText(getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                    showFooterState(2);
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        AppLog.info("FollowListFragment", "OnRefresh");
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Offline and busy cases post tasks that end the pull without loading; otherwise the list
        // reloads from its first page and the header shows the current date and time as its
        // last-update label.
        if (!NetworkState.isAvailable()) {
            Toast noNetworkToast = Toast.makeText(activity, R.string.community_no_network,
                    Toast.LENGTH_SHORT);
            noNetworkToast.show();
            uiHandler.post(new StopRefreshTask(this));
        } else if (loadingMore) {
            // if loading more, return
            uiHandler.post(new CancelRefreshTask(this));
        } else {
            loadFollows(true);

            long time = System.currentTimeMillis();
            String formatDateTime = DateUtils.formatDateTime(MyApplication.getContext(), time,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            pullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(formatDateTime);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows, so they are subtracted; the footer lands at adapter count
        // and is ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < adapter.getCount()) {
            Object userObj = adapter.getItem(position - listView.getHeaderViewsCount());
            // Only contact entries open a personal page, keyed by their uid.
            if (userObj == null || !(userObj instanceof FollowContactInfoStruct)) {
                return;
            }
            int askuid = ((FollowContactInfoStruct) userObj).uid;
            Intent intent = new Intent();
            intent.setClass(getActivity(), VideoCommunityPersonalPageActivity.class);
            intent.putExtra("video_community_uid_key", askuid);
            startActivity(intent);
        }
    }

    /**
     * Follow and unfollow taps on a row are passed straight to the loader.
     */
    @Override
    public void onFollow(int uid, int position) {

        dataLoader.follow(uid, position);
    }

    @Override
    public void onUnfollow(int uid) {

        dataLoader.unfollow(uid);
    }


}
