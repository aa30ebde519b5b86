/*
 * Shows one menu section of the home feed as a paged pull-to-refresh list filled from HomeCore.
 * loadFirstPage sends the request and arms a ten-second timeout. The result comes back through
 * onGetHomeInfo, which CoreManager can deliver once onCreate has registered the fragment. Each
 * result is de-duplicated against the previous page, then either replaces the list on page 1 or is
 * appended, with status views, toasts and page rollback on failure. An auto-refresh task is posted
 * with a three-minute delay when the tab is paused while selected or is unselected, and
 * refreshIfPending reloads when pendingRefresh is set. The list, page number and last-page flag
 * are saved with the instance state.
 */
package com.yy.mobile.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.duowan.mobile.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageScrollListener;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.widget.BannerGallery;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.StatusScrollListener;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.HomeCore;
import com.garvato.core.live.IHomeClient;
import com.garvato.core.live.INotifyLoadClient;
import com.garvato.core.live.gson.HomeBaseInfo;
import com.garvato.core.live.gson.HomePageInfo;
import com.garvato.core.live.gson.HomePageInfo.LiveItemInfo;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.statistic.HomeFragmentLoadSampling;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块主页
 */
public class HomeFragment extends PagerFragment implements INotifyLoadClient {
    private MenuInfo menuInfo;
    PullToRefreshListView listView;
    HomeAdapter adapter;
    boolean isLastPage = false;
    /**
     * Page most recently requested; reset to 1 by loadFirstPage and decremented when a later page
     * fails.
     */
    int pageNo = 1;
    private int tabIndex = 0;
    /**
     * Cumulative data across pages, given to the adapter on page 1 and saved in
     * onSaveInstanceState.
     */
    private ArrayList<HomeBaseInfo> dataList = new ArrayList<HomeBaseInfo>();
    StatusScrollListener statusHelper;

    /**
     * Consumed by refreshIfPending, which reloads page 1 and clears it.
     */
    boolean pendingRefresh = false;
    Runnable autoRefreshTask = new AutoRefreshTask(this);
    Runnable timeoutTask = new TimeoutTask(this);
    /**
     * Footer added under the list only once the last page is reached.
     */
    private View footerView;

    public static HomeFragment newInstance(MenuInfo menuInfo, int tabIndex) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_menu_info", menuInfo);
        args.putInt("KEY_HOME_TAB_INDEX", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so that core events stop reaching the fragment
        // after it is destroyed.
        CoreManager.register(this);
        Bundle args = getArguments();
        if (args != null) {
            menuInfo = (MenuInfo) args.getParcelable("key_menu_info");
            tabIndex = args.getInt("KEY_HOME_TAB_INDEX", 0);
        }
        if (menuInfo == null) {
            menuInfo = new MenuInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreManager.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_home_page, container, false);
        this.footerView = inflater.inflate(R.layout.item_home_footer, null,
				false);
        listView = (PullToRefreshListView) content.findViewById(R.id.lv_listview);
        listView.setOnRefreshListener(new HomeRefreshListener(this));
        statusHelper = new StatusScrollListener((StatusLayout) content.findViewById(R.id.va_container));
        statusHelper.setStatusType(3);
        statusHelper.setRetryListener(new HomeRetryListener(this));
        statusHelper.setNoDataListener(new HomeNoDataListener(this));
        ImageScrollListener imageScrollListener = new ImageScrollListener(ImageLoader.getInstance(), true, true, statusHelper);
        listView.setOnScrollListener(imageScrollListener);
        setupListeners();
        // After recreation the saved rows are replayed through onGetHomeInfo as a successful
        // result instead of being requested again.
        if (savedInstanceState != null) {
            ArrayList<HomeBaseInfo> data_list = savedInstanceState.getParcelableArrayList("data_list");
            pageNo = savedInstanceState.getInt("key_page_no");
            isLastPage = savedInstanceState.getBoolean("is_last_page");
            onGetHomeInfo(0, data_list, false, pageNo);
        } else {
            // Without network, the load-time sampling is cancelled before any request is sent.
            if (!isNetworkAvailable()) {
                StatisticManager.getInstance().getEvent(HomeFragmentLoadSampling.class).cancel();
            }
            loadFirstPage(true, content);
        }
        content.setId(tabIndex);
        return content;
    }

    /**
     * Offset sent with a request: 0 for page 1 or when there is no adapter, otherwise twice the
     * adapter count, e.g. 15 rows give 30. loadFirstPage always passes page 1, so it always sends
     * 0.
     */
    private int getFooterOffset(int modelId) {
    	if((modelId == 1) || (adapter == null)) {
    		return 0;
    	}
		return (adapter.getCount() * 2);
	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("data_list", dataList);
        outState.putInt("key_page_no", pageNo);
        outState.putBoolean("is_last_page", isLastPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending refresh runs on resume only for the selected tab.
        if (selected) {
            refreshIfPending();
        }
        // The banner is looked up in the activity, and the instanceof test also rejects null.
        // Auto-scroll starts here and stops in onPause.
        View bannerView = this.getActivity().findViewById(
                R.id.live_banner);
        if (bannerView != null && bannerView instanceof BannerGallery) {
            BannerGallery banner = (BannerGallery) bannerView;
            banner.startAutoScroll();
        }
    }

    /**
     * @param cleanData true表示显示lodding状态，false表示刷新状态
     */
    final void loadFirstPage(boolean cleanData, View content) {
        if (cleanData) {
            this.showLoading(content, 0, 0);
        }
        // Page 1 makes onGetHomeInfo replace the list instead of appending to it.
        pageNo = 1;

        // The footer is removed so it is added back only when the last page is reached again.
        if (listView != null && listView.getRefreshableView() != null) {
			if (this.footerView != null) {
				listView.getRefreshableView()
						.removeFooterView(footerView);
			}
		}
        // Removed in onGetHomeInfo and onDestroyView; otherwise it fires after ten seconds.
        getHandler().postDelayed(timeoutTask, 10000L);
        int cnt = getFooterOffset(pageNo);
        LiveChannelLog.debug(this, "[home].[loadFirstPage].mPageNo=" + pageNo);
        ClientRegistry.getClient(HomeCore.class).requestHomeInfo(pageNo, cnt);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (getHandler() != null) {
            getHandler().removeCallbacks(timeoutTask);
            getHandler().removeCallbacks(autoRefreshTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh animation and schedules the three-minute auto refresh if the tab is
        // selected.
        listView.onRefreshComplete();

        scheduleAutoRefresh();

        View bannerView = this.getActivity().findViewById(
                R.id.live_banner);
        if (bannerView != null && bannerView instanceof BannerGallery) {
            BannerGallery banner = (BannerGallery) bannerView;
            banner.stopAutoScroll();
        }
    }

    /**
     * Changes the incoming page in place before it is merged. On page 1, if the final block has
     * templateId 1, it is trimmed to an even item count, e.g. 13 items become 12. On later pages,
     * items in the new first block that repeat any of the last six loaded items are removed, and
     * that block is then trimmed to an even count.
     */
    private void compareData(ArrayList<HomeBaseInfo> dataList1) {
        if (CollectionUtils.isEmpty(dataList1)) {
            return;
        }
        if (pageNo == 1) {
            // templateId 1 is what makes the HomePageInfo cast below hold.
            if (dataList1.get(dataList1.size() - 1).templateId == 1) {
                HomePageInfo lastPageInfo = (HomePageInfo) dataList1
                        .get(dataList1.size() - 1);
                LiveChannelLog.debug(this, "[home].[compareData].size="
                        + lastPageInfo.dataList.size());
                if (lastPageInfo.dataList.size() % 2 == 1) {
                    LiveItemInfo removeinfo = lastPageInfo.dataList
                            .remove(lastPageInfo.dataList.size() - 1);
                    LiveChannelLog.info(this,
                            "[home].[compareData].remove liveid="
                                    + removeinfo.liveId + ",id=" + removeinfo.id);
                }
            }

        } else {
            if (CollectionUtils.isEmpty(dataList)) {
                return;
            }
            HomeBaseInfo lastHomeBaseInfo = dataList.get(dataList.size() - 1);
            HomeBaseInfo nextFirstHomeInfo = dataList1.get(0);

            // Both boundary blocks must have templateId 1 before they are compared.
            if (lastHomeBaseInfo.templateId != 1
                    || nextFirstHomeInfo.templateId != 1) {
                return;
            }
            HomePageInfo lastPageInfo = (HomePageInfo) lastHomeBaseInfo;

            HomePageInfo nextpageInfo = (HomePageInfo) nextFirstHomeInfo;
            LiveChannelLog.debug(this, "[home].[compareData].nextPageInfo.size="
                    + nextpageInfo.dataList.size());

            // Only the last 6 items of the previous page and the first 6 of the next are compared,
            // clamped for shorter lists.
            int lastPageInfoIndex = lastPageInfo.dataList.size() - 6 < 0 ? 0
                    : lastPageInfo.dataList.size() - 6;
            // Example: a previous block of 20 items gives the window of indices 14 to 19; a next
            // block of 4 items gives indices 0 to 3.
            int nextPageInfoIndex = nextpageInfo.dataList.size() < 6 ? nextpageInfo.dataList.size()
                    : 6;
            // The windows are copied because removing from nextpageInfo.dataList would invalidate
            // a subList view of it.
            List<LiveItemInfo> lastPageInfolist = new ArrayList<HomePageInfo.LiveItemInfo>();
            lastPageInfolist.addAll(lastPageInfo.dataList.subList(
                    lastPageInfoIndex, lastPageInfo.dataList.size()));

            List<LiveItemInfo> nextPageInfolist = new ArrayList<HomePageInfo.LiveItemInfo>();
            nextPageInfolist.addAll(nextpageInfo.dataList.subList(
                    0, nextPageInfoIndex));

            for (int i = 0; i < lastPageInfolist.size(); i++) {
                for (int j = 0; j < nextPageInfolist.size(); j++) {
                    LiveItemInfo lastLivinfo = lastPageInfolist.get(i);
                    LiveItemInfo nextLivinfo = nextPageInfolist.get(j);
                    if (lastLivinfo.equals(nextLivinfo)) {
                        LiveChannelLog.debug(
                                this,
                                "[home].[compareData].remove liveid="
                                        + nextLivinfo.liveId);
                        // Removes the first item equal to the duplicate, as judged by
                        // LiveItemInfo.equals.
                        nextpageInfo.dataList.remove(nextPageInfolist.get(j));
                    }
                }
            }
            // Dropping one trailing item keeps the block even after duplicates are removed, e.g. 6
            // items minus one duplicate leaves 5, which becomes 4.
            if (nextpageInfo.dataList.size() % 2 != 0) {
                LiveItemInfo remove = nextpageInfo.dataList.remove(nextpageInfo.dataList.size() - 1);
                LiveChannelLog.info(this, "[home].[compareData].remove id=" + remove.liveId);
            }
        }
    }

    @ClientEvent(IHomeClient.class)
    public void onGetHomeInfo(int resultCode, ArrayList<HomeBaseInfo> data,
                              boolean isLastPage, int currentPageNo) {
        LiveChannelLog.debug(this, "[home].[onGetHomeInfo] data.size=" +
                (data == null ? 0 : data.size()) + ",code=" + resultCode +
                ",mPageNo=" + pageNo + ",isLastPage=" + isLastPage + ",currentPage=" +
                currentPageNo);

        // Cancelling the timeout first keeps it from firing after a response.
        getHandler().removeCallbacks(timeoutTask);
        statusHelper.dismissLoading();
        listView.onRefreshComplete();
        hideStatus();

        // Stored before the success check, so a failed response also updates the flag.
        this.isLastPage = isLastPage;
        if (resultCode == 0 && !CollectionUtils.isEmpty(data)) {

            compareData(data);
            // compareData runs first and chooses its branch from pageNo, not from currentPageNo.
            if (pageNo == 1) {
                dataList.clear();
                dataList.addAll(data);

                // Page 1 always gets a new adapter over the shared dataList.
                adapter = new HomeAdapter(getActivity());
                adapter.setData(dataList, true);
                adapter.setMenuInfo(menuInfo);

                listView.setAdapter(adapter);
                ((listView.getRefreshableView())).setSelector(R.drawable.transparent);
            } else {
                if (adapter == null) {
                    adapter = new HomeAdapter(getActivity());
                    dataList.addAll(data);
                    adapter.setData(dataList, true);
                    adapter.setMenuInfo(menuInfo);

                    listView.setAdapter(adapter);
                } else {
                    // dataList receives the new rows, while the adapter receives only this page,
                    // with false.
                    dataList.addAll(data);
                    adapter.setData(data, false);
                }
            }
            StatisticManager.getInstance().getEvent(HomeFragmentLoadSampling.class).end();
            LiveChannelLog.debug(this, "[home].[onGetHomeInfo].load data success Page=" + currentPageNo);
        } else {
            LiveChannelLog.debug(this, "[home].[onGetHomeInfo].load data fail Page=" + currentPageNo);
            // A failed page 1 with rows already showing only shows a toast and keeps the old
            // content. With nothing showing, the no-data view appears when the network is up and
            // the network-error view when it is down.
            if (pageNo == 1) {
                if (adapter != null && adapter.getCount() > 0) {
                    //刷新的时候不做错误处理，但是要提示
                    checkNetToast();
                } else {
                    //显示错误，重试
                    if (isNetworkAvailable()) {
                        showNoData();
                    } else {
                        showNetworkErr();
                    }
                }
            } else {
                //加载下一页失败，回退页码
                pageNo--;
                checkNetToast();
            }
            StatisticManager.getInstance().getEvent(HomeFragmentLoadSampling.class).cancel();
        }

        // The footer is removed before it is added, so it never appears twice. It is added as not
        // selectable, and only when rows exist.
        if (this.isLastPage) {
			if ((this.footerView != null) && (listView != null)
					&& (listView.getRefreshableView() != null)) {
				if ((adapter != null) && (adapter.getCount() > 0)) {
					listView.getRefreshableView()
							.removeFooterView(footerView);
					listView.getRefreshableView().addFooterView(
							footerView, null, false);
				}
			}
		}
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return loadClickListener;
    }

    /**
     * Created once with the fragment and returned by getLoadListener.
     */
    View.OnClickListener loadClickListener = new LoadClickListener(this);

    @Override
    public void onNotifyLoad(boolean onPull) {
        // A pull reschedules the auto refresh; any other notification runs a pending refresh now.
        if (onPull) {
            scheduleAutoRefresh();
        } else {
            refreshIfPending();
        }
    }

    @Override
    public void onSelected(int pos) {
        super.onSelected(pos);
        StatisticCore statisticCore = ClientRegistry.getClient(StatisticCore.class);
        long ssid = ClientRegistry.getClient(IAuthCore.class).getUserId();
        // Reports the tab selection with the current user id and this menu's id.
        statisticCore.reportEvent(ssid, "0104", String.valueOf(menuInfo.id));
        refreshIfPending();
    }

    @Override
    public void onUnSelected(int pos) {
        super.onUnSelected(pos);
        getHandler().removeCallbacks(autoRefreshTask);
        // Posts the three-minute auto refresh without checking selected, replacing any earlier
        // post.
        getHandler().postDelayed(autoRefreshTask, 180000L);
    }

    private void refreshIfPending() {
        // Any queued auto refresh is cancelled, whether or not a reload follows.
        getHandler().removeCallbacks(autoRefreshTask);
        if (pendingRefresh) {
            loadFirstPage(false, this.getView());
            pendingRefresh = false;
        }
    }

    private void scheduleAutoRefresh() {
        // Only the selected tab schedules here, and the earlier post is removed so at most one is
        // queued.
        if (selected) {
            getHandler().removeCallbacks(autoRefreshTask);
            getHandler().postDelayed(autoRefreshTask, 180000L);
        }
    }

    public ArrayList<HomeBaseInfo> getmData() {
        return this.dataList;
    }

    @Override
    public void onPageScrollComplete(int position) {
        super.onPageScrollComplete(position);
        // Loads page 1 when nothing has loaded yet, or when the list is empty and the network is
        // available.
        if (adapter == null || (adapter.getCount() == 0 && isNetworkAvailable())) {
            this.loadFirstPage(true, this.getView());
        }
    }
}
