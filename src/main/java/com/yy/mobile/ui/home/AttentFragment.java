/*
 * Shows the current user's subscribed hosts in a pull-to-refresh list, plus a second section
 * filled by a LatestAccessFragment child and a recommendation block built from the home data when
 * the subscription list is empty. Requests go through SubscribeCore, and results come back through
 * onGetSubscribeList. That method uses the loadingFirstPage flag and the pageNo counter to decide
 * between replacing the list and appending to it. Subscribe, unsubscribe and login events reload
 * page 1 for a logged-in user, while logout shows recommendations and passes an empty final page.
 * When a newly fetched list contains a live host that was not live before, the registered
 * OnLivingChangedListener is notified.
 */
package com.yy.mobile.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.duowan.mobile.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.profile.personal.LatestAccessFragment;
import com.yy.mobile.ui.profile.subscribe.SubscribeAdapter;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.log.LiveChannelLog;
import com.garvato.core.ClientEvent;
import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.live.gson.BannerList;
import com.garvato.core.live.gson.HomeBaseInfo;
import com.garvato.core.live.gson.HomePageInfo;
import com.garvato.core.live.gson.HomePageInfo.LiveItemInfo;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.SubscribeCore;
import com.garvato.core.subscribe.SubscribeInfo;

import java.util.ArrayList;
import java.util.List;

public class AttentFragment extends PagerFragment {
    /**
     * Replaced in onCreate by the argument value, or by a fresh MenuInfo with id -4 when the
     * argument is missing.
     */
    private MenuInfo menuInfo = new MenuInfo();
    private RelativeLayout rootLayout;
    private ListView recommendListView = null;
    private HomeAdapter recommendAdapter = null;
    private ArrayList<HomeBaseInfo> recommendData = new ArrayList<HomeBaseInfo>();
    /**
     * Bound to the main looper so the delayed first-load task runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Number of the last accepted subscription page; 0 means nothing has loaded yet, which is the
     * condition scheduleFirstLoad checks.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    /**
     * When true, the next subscription result replaces the list instead of appending to it.
     * updateList leaves it true after every update, so only loadNextPage turns it off.
     */
    private boolean loadingFirstPage = false;
    private boolean lastPage = false;
    /**
     * Set when a request is sent and cleared when onGetSubscribeList arrives; a pending request
     * blocks scheduleFirstLoad.
     */
    boolean loading = false;
    private long userId;
    private int tabIndex = 0;
    /**
     * Supplied by setHomeData and searched by showRecommemnt, so it must be set before a
     * recommendation is shown.
     */
    private ArrayList<HomeBaseInfo> homeData = null;
    private SubscribeCore subscribeCore;
    PullToRefreshListView attentHostList;
    private SubscribeAdapter attentAdapter;
    LinearLayout attentHostLayout;
    private ImageView attentHostButton;
    LinearLayout lastHostLayout;
    private ImageView lastHostButton;
    private LinearLayout lastHostContainer;
    private LinearLayout recommendLayout;
    private View rootView;
    /**
     * Notified from updateList when a host becomes live; may stay null.
     */
    private OnLivingChangedListener callback = null;

    /**
     * Packs the menu, the home item and the tab index into the arguments bundle so they survive
     * fragment recreation.
     */
    public static AttentFragment newInstance(MenuInfo menuInfo,
                                             HomeBaseInfo homeInfo, int index) {
        AttentFragment fragment = new AttentFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_menu_info", menuInfo);
        args.putParcelable("info1", homeInfo);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            menuInfo = (MenuInfo) args.getParcelable("key_menu_info");
            tabIndex = args.getInt("index", 0);
        }
        if (menuInfo == null) {
            menuInfo = new MenuInfo();
            menuInfo.id = -4;
        }
        // Resolved once here and again in refreshOnlineStatus; 0 means no auth core is available.
        userId = getCurrentUserId();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setHomeData(ArrayList<HomeBaseInfo> homeData) {
        this.homeData = homeData;
    }

    public void setRedProccser(OnLivingChangedListener redPointProcessor) {
        this.callback = redPointProcessor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater
                .inflate(R.layout.fragment_attent, container, false);
        subscribeCore = ClientRegistry.getClient(SubscribeCore.class);
        recommendListView = (ListView) rootView
                .findViewById(R.id.recomentlistview);
        recommendLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_recomment);
        attentHostLayout = (LinearLayout) rootView
                .findViewById(R.id.attenhostfragment);
        lastHostContainer = (LinearLayout) rootView.findViewById(R.id.lasthost);
        lastHostLayout = (LinearLayout) rootView
                .findViewById(R.id.lasthostfragment);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
        lastHostButton = (ImageView) rootView.findViewById(R.id.hostbt);
        attentHostButton = (ImageView) rootView.findViewById(R.id.attenthostbt);

        attentHostList = (PullToRefreshListView) this.rootView
                .findViewById(R.id.attenhostlist);
        // The adapter is keyed to the user id read in onCreate.
        attentAdapter = new SubscribeAdapter(getActivity(), userId );
        attentAdapter.setShowOnline(true);

        attentHostList.setAdapter(attentAdapter);

        // Mode BOTH allows pulling from the top and from the bottom; both are handled by the
        // refresh listener set in initListent.
        attentHostList.setMode(PullToRefreshBase.Mode.BOTH);

        // Posts the first subscription load with a one-second delay, unless a request is pending
        // or a page is already loaded.
        scheduleFirstLoad(true, rootView);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        LatestAccessFragment lastestFragment = LatestAccessFragment
                .newInstance(true);
        // commitAllowingStateLoss places the child fragment even if the activity has already saved
        // its state, at the cost of this transaction not being restored.
        fm.beginTransaction()
                .replace(R.id.lasthostfragment, lastestFragment,
                        "lasethostFramgment").commitAllowingStateLoss();
        initListent();
        // The root view takes the tab index as its id.
        rootView.setId(tabIndex);
        return rootView;
    }

    public void initListent() {

        attentHostButton.setOnClickListener(new AttentClickListener(this));

        lastHostButton.setOnClickListener(new LastHostClickListener(this));

        attentHostList
                .setOnRefreshListener(new AttentRefreshListener(this));
    }



    /**
     * @Description 加载下一页数据
     */
    public void loadNextPage() {
        loadingFirstPage = false;
        // Asks for the page after the last accepted one; pageNo itself only advances when a
        // non-empty response for the same user arrives.
        requestSubscribeList(userId, pageNo + 1, pageSize);
    }

    public void refreshOnlineStatus() {
        userId = getCurrentUserId();
        // Skipped when the user id is 0, so no request is made without an account.
        if (userId > 0) {
            loadingFirstPage = true;
            requestSubscribeList(userId, 1, pageSize);
        }
    }

    private void requestSubscribeList(long userId, int pageNum, int pageItemSize) {
        loading = true;
        subscribeCore.requestSubscribeList(userId, pageNum, pageItemSize);
    }

    private void scheduleFirstLoad(boolean isShowLoading, View rootView) {
        // Returns early while a request is in flight or once any page has been accepted.
        if (loading || pageNo != 0) {
            return;
        }

        handler.postDelayed(new ScheduleLoadTask(this), 1000);
    }

    // 获取订阅列表回调
    @ClientEvent(ISubscribeClient.class)
    public void onGetSubscribeList(long uid, List<SubscribeInfo> list, boolean isLast) {
        hideStatus();
        loading = false;
        attentHostList.onRefreshComplete();
        rootLayout.setVisibility(View.VISIBLE);

        attentHostList.onRefreshComplete();
        // A first-page result is accepted whatever uid it carries. A non-empty list shows the host
        // list and hides recommendations. An empty one shows recommendations and goes through
        // updateList with pageNo left unchanged.
        if (loadingFirstPage) {
            if (!CollectionUtils.isEmpty(list)) {
                showAttentHost();
                hideRecommment();
                updateList(list, isLast);
                pageNo = 1;
            } else {
                showRecommemnt();
                updateList(list, isLast);
            }
        } else {
            // Next-page results are dropped unless they belong to the current user and contain
            // items, so an empty last page leaves pageNo as it was.
            if (uid == userId) {
                if (!CollectionUtils.isEmpty(list)) {
                    pageNo += 1;
                    updateList(list, isLast);
                    hideRecommment();
                }
            }
        }
    }

    /**
     * Returns true when any living entry of newlist has no living entry with the same id in
     * oldlist. Example: old living ids {1, 2} and new living ids {2, 3} give true because 3 is
     * new; new living ids {1} give false. Entries that are not living are ignored on both sides.
     */
    public boolean compareLivingList(List<SubscribeInfo> oldlist,List<SubscribeInfo> newlist){
        for (SubscribeInfo sub1:newlist) {
            if(sub1.living){
                boolean changed=false;
                for(SubscribeInfo sub2:oldlist){
                    if(sub2.living){
                        if(sub1.id==sub2.id){
                            changed=true;
                        }
                    }
                }
                // changed is true here only when the id was found among the old living entries.
                if(!changed){
                    return true;
                }
            }
        }
        return false;
    }

    @ClientEvent(ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean success) {
        // Any subscribe change reloads page 1, whatever the success flag, so the list and its
        // online states are fetched again.
        refreshOnlineStatus();
    }

    @ClientEvent(ISubscribeClient.class)
    public void onUnSubscribeResult(long uid, boolean success) {
        refreshOnlineStatus();
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        LiveChannelLog.debug(this, "onLoginSucceed:" + uid);
        refreshOnlineStatus();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        // Shows recommendations and feeds an empty final page through updateList, which clears the
        // existing rows only if loadingFirstPage is set.
        showRecommemnt();
        updateList(new ArrayList<SubscribeInfo>(), true);

    }

    /**
     * Sizes the subscription list to the summed height of its rows, capped at the container height
     * minus twice the menu height. Example: a 1000 px container and a 100 px menu give an 800 px
     * cap; five rows of 120 px give 600, so the list gets 600 px.
     */
    public void resizeListview() {
        LinearLayout layout = (LinearLayout) rootView
                .findViewById(R.id.container);
        LinearLayout layoutmenu = (LinearLayout) rootView
                .findViewById(R.id.hostmenu);

        int height = layout.getHeight();
        height = layoutmenu.getHeight();
        height = layout.getHeight() - layoutmenu.getHeight() * 2;
        ListAdapter params = attentAdapter;
        ViewGroup.LayoutParams layoutParams = null;
        if (params != null) {
            int totalHeight = 0;
            for (int i = 0; i < params.getCount(); i++) {
                // Each row is built fresh from the adapter and measured unconstrained, because the
                // list has not laid it out yet.
                View listItem = params.getView(i, null, this.attentHostList);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            layoutParams = this.attentHostList.getLayoutParams();
            layoutParams.height = Math.min(totalHeight, height);

            this.attentHostList.setLayoutParams(layoutParams);
        }
    }

    /**
     * The expanded state pairs the visible section with the shrink icon; the hide methods pair
     * GONE with the show icon.
     */
    public void showAttentHost() {
        attentHostLayout.setVisibility(View.VISIBLE);
        attentHostButton.setImageResource(R.drawable.shrink);

    }

    public void hideAttentHost() {
        attentHostLayout.setVisibility(View.GONE);
        attentHostButton.setImageResource(R.drawable.show);

    }

    public void showLastHost() {
        lastHostLayout.setVisibility(View.VISIBLE);
        lastHostButton.setImageResource(R.drawable.shrink);

    }

    public void hideLastHost() {
        lastHostLayout.setVisibility(View.GONE);
        lastHostButton.setImageResource(R.drawable.show);

    }


    public void hideRecommment() {
        recommendLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a two-item recommendation from the first home entry with templateId 1, taking its
     * items at positions 10 and 15. Both must exist, so the source list needs more than 15 items;
     * with 12 items only position 10 is taken and nothing is shown.
     */
    public void showRecommemnt() {
        HomeBaseInfo homeLiveList = null;
        for (HomeBaseInfo homeBaseInfo : homeData) {
            if (homeBaseInfo.templateId == 1) {
                homeLiveList = homeBaseInfo;
                break;
            }
        }
        // The cast holds because only entries with templateId 1 are picked; when none matches,
        // info stays null and nothing is shown.
        HomePageInfo info = ((HomePageInfo) homeLiveList);
        if (info != null && info.templateId == 1) {
            List<LiveItemInfo> dataList = info.dataList;
            HomePageInfo pageInfo = new HomePageInfo();
            List<LiveItemInfo> dataList1 = new ArrayList<LiveItemInfo>();
            if (!CollectionUtils.isEmpty(dataList)) {
                if (dataList.size() > 10) {
                    dataList1.add(dataList.get(10));
                }
                if (dataList.size() > 15) {
                    dataList1.add(dataList.get(15));
                }
            }
            pageInfo.dataList = dataList1;
            pageInfo.id = info.id;
            pageInfo.templateId = info.templateId;
            if (pageInfo != null && pageInfo.dataList.size() > 1) {
                recommendData.clear();
                recommendData.add(pageInfo);
                // A BannerList entry follows the live items in the adapter data.
                recommendData.add(new BannerList());

                recommendLayout.setVisibility(View.VISIBLE);
                // The adapter is created once and reused, receiving new data on later calls.
                if (recommendAdapter == null) {

                    recommendAdapter = new HomeAdapter(getActivity());
                    recommendAdapter.setShowHeader(true);
                    recommendAdapter.setMenuInfo(menuInfo);
                    recommendAdapter.setData(recommendData, true);
                    recommendListView.setAdapter(recommendAdapter);
                } else {
                    recommendAdapter.setData(recommendData, true);
                }
            }

        }
    }

    /**
     * Notifies the living listener before merging, so the comparison sees the rows shown before
     * this update. Rows are replaced on a first-page load and appended otherwise. loadingFirstPage
     * is then set, so the next result is treated as a first page unless loadNextPage runs first.
     */
    private synchronized void updateList(List<SubscribeInfo> list, boolean isLast) {
        if (compareLivingList(attentAdapter.getData(), list)) {
            if (callback != null) {
                callback.onLivingChanged();
            }
        }
        if (loadingFirstPage) {
            attentAdapter.getData().clear();
        }
        lastPage = isLast;
        attentAdapter.getData().addAll(list);
        attentAdapter.notifyDataSetChanged();
        loadingFirstPage = true;
        resizeListview();
    }

    public interface OnLivingChangedListener {

        void onLivingChanged();
    }

    /**
     * Registers AuthCoreImpl as the auth client when neither a core nor a registered client
     * exists. It then returns that core's user id, or 0 when none is available.
     */
    protected long getCurrentUserId() {
        if (CoreManager.getAuthCore() == null
                && !ClientRegistry.hasClient(IAuthCore.class)) {
            ClientRegistry.registerClient(IAuthCore.class, AuthCoreImpl.class);
        }
        IAuthCore auth = CoreManager.getAuthCore();
        return auth != null ? auth.getUserId() : 0;
    }

}
