/*
 * Lists the users who liked a post in a pull-to-refresh list, paging through VideoLikeListLoader.
 * setPostInfo supplies the post id and total count before the fragment starts, and onYYCreate
 * passes them to the loader and requests the first page. Further pages load when scrolling nears
 * the end while the loading footer shows, or when the retry footer is tapped, and onClick,
 * onScroll and onRefresh skip new requests while requesting is set. Loader results come back
 * through LikeListLoadListener, and status and user actions from rows are sent on to the loader.
 */
package com.yy.iheima.community.mediashare;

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
import com.yy.iheima.outlets.NetworkState;
import com.yy.iheima.util.AppLog;
import com.yy.sdk.module.videocommunity.follows.FollowItem;
import com.yy.sdk.protocol.videocommunity.VideoLike;
import com.yy.yymeet.R;

import java.util.HashMap;

/**
 * 
 * 表态列表
 */
public class VideoLikeListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
        VideoLikeAdapter.OnUserActionListener {

    /**
     * Last footer state shown: 0 hidden, 1 loading, 2 retry, 3 no data, 4 network failure; -1
     * before any. onScroll reads it to avoid repeating the offline toast.
     */
    private int state = -1;
    /**
     * onScroll acts only when the last visible position changes, not on every scroll callback.
     */
    private int lastVisibleItem = 0;
    /**
     * Set in onYYCreate; scrolling before that never starts a load.
     */
    private boolean started = false;
    /**
     * Whether the current load began as a pull refresh, which also reset the loader.
     */
    boolean refreshing;
    boolean requesting = false;

    ListView listView;
    PullToRefreshListView pullToRefresh;

    private VideoLikeListLoader listLoader;

    VideoLikeAdapter adapter;
    private HashMap<Integer, FollowItem> followItems = new HashMap<Integer, FollowItem>();
    private int offset = 0;

    private View loadingFooter;
    private View msgFooter;
    private View largeMsgFooter;
    private TextView hintText;

    private long postId;
    private int totalNum;

    public void setPostInfo(long postId, int totalNum) {
        this.postId = postId;
        this.totalNum = totalNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_followlist, container, false);
        pullToRefresh = (PullToRefreshListView) root.findViewById(R.id.follow_list_pull);
        pullToRefresh.setOnRefreshListener(this);
        listView = pullToRefresh.getRefreshableView();
        /*
         * footer
         */
        View tempView = View.inflate(getActivity(), R.layout.layout_follow_list_footer, null);
        loadingFooter = tempView.findViewById(R.id.ll_footer_loading);
        msgFooter = tempView.findViewById(R.id.ll_footer_msg);
        msgFooter.setOnClickListener(this);
        largeMsgFooter = tempView.findViewById(R.id.ll_footer_large_msg);
        hintText = (TextView) tempView.findViewById(R.id.tv_foot_hint_text);

        listView.addFooterView(tempView);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(0);
        adapter = new VideoLikeAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        setupLoader();
        return root;
    }

    private void setupLoader() {
        listLoader = new VideoLikeListLoader(getActivity());
        listLoader.setListener(this.loaderListener);
    }

    /**
     * Does nothing while the fragment is detached, and in that case state is not updated either.
     */
    final void showFooterState(int state) {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            this.state = state;
            if (state == 0) { // invisible
                loadingFooter.setVisibility(View.GONE);
                msgFooter.setVisibility(View.GONE);
                largeMsgFooter.setVisibility(View.GONE);
            } else if (state == 1) { // show "loading"
                loadingFooter.setVisibility(View.VISIBLE);
                msgFooter.setVisibility(View.GONE);
                largeMsgFooter.setVisibility(View.GONE);
            } else if (state == 2) { // show "try again"
                loadingFooter.setVisibility(View.GONE);
                msgFooter.setVisibility(View.VISIBLE);
                largeMsgFooter.setVisibility(View.GONE);
            } else if (state == 3) {
                loadingFooter.setVisibility(View.GONE);
                msgFooter.setVisibility(View.GONE);
                largeMsgFooter.setVisibility(View.VISIBLE);
                hintText.setText("没有数据");
            } else if (state == 4) {
                loadingFooter.setVisibility(View.GONE);
                msgFooter.setVisibility(View.GONE);
                largeMsgFooter.setVisibility(View.VISIBLE);
                hintText.setText("加载失败，请检查网络");
            }
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        this.started = true;
        listLoader.setPostId(this.postId);
        listLoader.setTotalCount(this.totalNum);
        boolean networkAvailable = NetworkState.isAvailable();
        if (networkAvailable) {
            loadData(false);
        } else {
            showFooterState(4);
        }
    }

    /**
     * A refresh resets the loader first. If the loader reports it cannot load, no request is made
     * and requesting is left unchanged.
     */
    private void loadData(boolean refresh) {
        refreshing = refresh;
        if (refresh) {
            listLoader.reset();
        }
        if (listLoader.canLoad()) {
            requesting = true;
            listLoader.load();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_footer_msg:
            // Retry runs only when no request is in flight and the network is up.
            if (!requesting && NetworkState.isAvailable()) {
                int requestOffset = offset;
                loadData(false);
            }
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
        if (lastVisibleItem != lastItem) {
            lastVisibleItem = lastItem;
            if (started) {
                // Preloads once fewer than 10 rows remain, and only while the loading footer is
                // visible. With 30 items in total, a last visible position of 21 gives 31 > 30 and
                // loads, while 20 gives 30 and does not.
                if (lastItem + 10 > totalItemCount && loadingFooter.getVisibility() == View.VISIBLE
                        && !requesting) {
                    if (NetworkState.isAvailable()) {
                        loadData(false);
                    } else {
                        // The offline toast is shown only on the switch into the retry state, not
                        // on every scroll.
                        if (state != 2) {
                            Toast.makeText(getActivity(), "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                        }
                        showFooterState(2);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        AppLog.info("VideoLikeListFragment", "OnRefresh");
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            boolean networkAvailable = NetworkState.isAvailable();
            if (!networkAvailable) {
                Toast.makeText(activity, R.string.community_no_network, Toast.LENGTH_SHORT).show();
                // The follow-up tasks are posted, so they run after onRefresh returns.
                uiHandler.post(new NoNetworkRefreshTask(this));
            } else if (requesting) {
                uiHandler.post(new BusyRefreshTask(this));
            } else {
                loadData(true);
                // The pull-to-refresh header shows the time of this refresh as an abbreviated date
                // and time.
                long now = System.currentTimeMillis();
                String lastRefreshText = DateUtils
                        .formatDateTime(MyApplication.getContext(), now,
                                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE);
                pullToRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(lastRefreshText);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions count header rows, so the header count is subtracted; clicks outside the
        // adapter's range, such as on the footer, are ignored.
        final int index = position - listView.getHeaderViewsCount();
        if (index < 0 || ((index >= adapter.getCount()))) {
            return;
        }

        Object obj = adapter.getItem(position - listView.getHeaderViewsCount());
        if (obj != null) {
            // Only like rows open the personal page, keyed by that row's uid.
            if (obj instanceof VideoLike) {
                int uid = ((VideoLike) obj).uid;
                Intent intent = new Intent();
                intent.setClass(getActivity(), VideoCommunityPersonalPageActivity.class);
                intent.putExtra("video_community_uid_key", uid);
                startActivity(intent);
            }
        }
    }

    /**
     * Created when the fragment is constructed, so it already exists when setupLoader registers
     * it.
     */
    private VideoLikeListLoader.Listener loaderListener = new LikeListLoadListener(this);

    /**
     * Row actions are passed to the loader, which owns the follow state.
     */
    @Override
    public void onStatusChanged(int linkStatus, int userStatus) {
        this.listLoader.updateStatus(linkStatus, userStatus);
    }

    @Override
    public void onUserSelected(int uid) {
        this.listLoader.selectUser(uid);
    }
}
