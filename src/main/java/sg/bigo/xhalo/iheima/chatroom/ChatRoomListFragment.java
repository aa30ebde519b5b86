/*
 * Shows the chat room list screen: a pull-to-refresh list with the user's own room and pages of
 * online rooms near the user, plus a bar for the room the user is in now. Loading starts after the
 * service is bound, from onServiceBound, onStart or a link status of 2. Each of these may clear
 * groups, ask for the first page of online rooms and fetch the room list. An online page starts in
 * requestOnlineRooms, which asks LocationManager for a location, and loadRoomsPage sends the
 * request. Lifecycle calls are passed on to a ChatRoomEnterController, which also enters rooms;
 * user-count changes are merged into both room lists by updateRoomUserCounts.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.SearchActivity;
import sg.bigo.xhalo.iheima.advert.AdvertListener;
import sg.bigo.xhalo.iheima.advert.AdvertManager;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.login2.AppSession;
import sg.bigo.xhalo.iheima.prefs.LogoutClearPrefs;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.location.LocationInfo;
import sg.bigo.xhalo.iheima.util.location.LocationManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.iheima.widget.viewpager.CirclePageIndicator;
import sg.bigo.xhalo.iheima.widget.viewpager.ScrollablePage;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.network.ConnectionStateListener;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;
import sg.bigo.drarimex.sdk.util.AppLog;

public class ChatRoomListFragment extends BaseFragment implements
        View.OnClickListener, TabHost.OnTabChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener, LocationManager.LocationCallback, ConnectionStateListener {
    static String TAG = ChatRoomListFragment.class.getSimpleName();

    ChatRoomListAdapter roomAdapter;
    PullToRefreshListView refreshListView;
    ListView listView;
    View footerLoading;
    View emptyView;

    private MutilWidgetRightTopbar topBar;
    private ImageView rightImage;
    private ImageView secondRightImage;

    CirclePageIndicator pageIndicator;
    ScrollablePage bannerPage;
    ChatRoomListHeaderAdapter headerAdapter;
    /**
     * Set by the first load after the service is bound and cleared in onStop, so the next start
     * loads again and onStop logs out groups only after a load.
     */
    boolean hasLoaded = false;

    /**
     * Reset to 0 with roomIdSet and tempRoomList when onStart loads.
     */
    int loadOffset = 0;

    Set<Long> roomIdSet = new HashSet<Long>();
    private List<RoomInfo> tempRoomList = new ArrayList<RoomInfo>();

    public ChatRoomEnterController presenter = null; // 房间进出控制类。

    /**
     * Stays null until MyRoomsStore returns a list; only element 0 is used, as the user's own
     * room.
     */
    List<RoomInfo> myRoomList;
    /**
     * Rooms shown under the online heading; while it holds fewer than rowsPerPage rooms,
     * updateRoomUserCounts hides the loading footer.
     */
    List<RoomInfo> onlineRoomList = new ArrayList<RoomInfo>();

    /**
     * Page size passed as the row count to joinRoomWithParams.
     */
    private static final int rowsPerPage = 10;

    /**
     * refreshListView is null if onCreateView returned early, so the check keeps this call
     * harmless then.
     */
    public void stopRefresh() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    private ChatRoomListAdapter.EmptyStateListener adapterListener = new RoomAdapterCallback(this);
    private ChatRoomMemberInfoCache.UserCountListener eventListener = new UserCountChangeListener(this);
    private ChatCallListenerAdapter callListener = new RoomCallListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built here so it exists before onSaveInstanceState, onActivityCreated
        // and the other lifecycle calls reach it.
        presenter = new ChatRoomEnterController((BaseActivity) getActivity(), new PresenterCallback(this));
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        View contentView = inflater.inflate(R.layout.xhalo_activity_chat_room_list, null);

        // Without a session the activity is finished and the bare layout is returned; the top bar,
        // list and adapter fields then stay null.
        if (!AppSession.isInitialized()) {
            if (activity != null) {
                activity.finish();
            }
            return contentView;
        }
        initTopBar(contentView);
        inRoomStub = (ViewStub) contentView.findViewById(R.id.vs_rl_chat_room_list_in_chat_room);

        refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_to_refresh_friends_room_view);
        listView = refreshListView.getRefreshableView();

        // footer
        View footerView = View.inflate(activity, R.layout.xhalo_item_footer_4tabwidget, null);
        // The loading view comes from the footer's stub and starts hidden.
        footerLoading = ((ViewStub) footerView.findViewById(R.id.vs_loading)).inflate();
        footerLoading.setVisibility(View.GONE);
        footerView.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        // Passing false makes the footer row not selectable.
        listView.addFooterView(footerView, null, false);
        listView.setCacheColorHint(0);

        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnLastItemVisibleListener(this);
        roomAdapter = new ChatRoomListAdapter(activity);
        roomAdapter.setEmptyListener(adapterListener);
        listView.setAdapter(roomAdapter);
        listView.setOnItemClickListener(new RoomListFragmentItemClickListener(this));
        refreshListView.setOnScrollListener(new RoomScrollListener(this));

        // The call and user-count listeners are removed again in onDestroy; the banner listener is
        // only set on AdvertManager.
        GroupCallManager.getInstance(activity.getApplicationContext()).addCallListener(callListener);
        ChatRoomMemberInfoCache.getInstance().addListener(eventListener);
        AdvertManager.getInstance(getActivity()).setBannerListener(outletListener);

        return contentView;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Auto-scroll is only switched on here, when the tab is "rooms"; leaving that tab does not
        // switch it off.
        boolean isRoomsTab = "rooms".equals(tabId);
        if (isRoomsTab && headerAdapter != null) {
            headerAdapter.setAutoScroll(isRoomsTab);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // The current call room may have changed while paused, so the bar is rebuilt on every
        // resume.
        updateInRoomBar();

        if (headerAdapter != null) {
            headerAdapter.setAutoScroll(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        if (headerAdapter != null) {
            headerAdapter.setAutoScroll(false);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        presenter.onServiceCreate();
        topBar.setShowConnectionEnabled(true);
        topBar.refreshConnectionState();
        // Same load as in onStart, guarded by hasLoaded so the two paths load only once between
        // stops.
        if (!hasLoaded) {
            hasLoaded = true;
            try {
                // Groups are cleared only before the outlet is first ready; if the service is
                // unbound, isOutletReady stays false so the next load path tries again.
                if (!isOutletReady) {
                    GroupOutlet.clearGroups();
                }
                isOutletReady = true;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                isOutletReady = false;
            }
            loadOnlineRoomsIfEmpty();
            loadRoomList(false);
            onRefreshDone();
        }
    }

    private void initTopBar(View rootView) {
        // setup top bar
        topBar = (MutilWidgetRightTopbar) rootView.findViewById(R.id.chat_room_list_topbar);
        topBar.setLeftClickListener(new TopBarLeftClickListener(this));

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xhalo_topbar_right_mutil_widget, null);
        rightImage = (ImageView) view.findViewById(R.id.img_right);
        rightImage.setImageResource(R.drawable.xhalo_top_bar_my_room);
        rightImage.setOnClickListener(this);
        secondRightImage = (ImageView) view.findViewById(R.id.img_second_right);
        secondRightImage.setImageResource(R.drawable.xhalo_room_search);
        secondRightImage.setOnClickListener(this);
        topBar.addRightView(view, false);
        topBar.setTitle("房间");
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
        // If the service is already bound at start, loading happens here instead of waiting for
        // onServiceBound.
        if (YYGlobals.isBound() && !hasLoaded) {
            hasLoaded = true;
            try {
                if (!isOutletReady) {
                    GroupOutlet.clearGroups();
                }
                isOutletReady = true;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                isOutletReady = false;
            }

            // Paging state is reset before the fresh first-page request.
            loadOffset = 0;
            roomIdSet.clear();
            tempRoomList.clear();

            loadOnlineRoomsIfEmpty();
            loadRoomList(false);
            onRefreshDone();
        }
        // Added here and removed in onStop, so link status is only watched while started.
        LinkdHelper.addConnListener(this);
    }

    @Override
    public void onStop() {
        presenter.onStop();
        LinkdHelper.removeConnListener(this);
        // Groups are logged out only if a load ran; clearing hasLoaded lets the next onStart or
        // bind load again.
        if (hasLoaded) {
            hasLoaded = false;
            try {
                GroupOutlet.logoutGroups();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        ChatRoomMemberInfoCache.getInstance().removeListener(eventListener);
        GroupCallManager.getInstance(AppContext.getContext()).removeCallListener(callListener);
    }

    @Override
    public void onLinkdConnStat(int status) {
        // Only status 2 reloads, and unlike the other two paths this one has no hasLoaded guard,
        // so each such status repeats the load.
        if (status == 2) {
            try {
                if (!isOutletReady) {
                    GroupOutlet.clearGroups();
                }
                isOutletReady = true;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                isOutletReady = false;
            }

            loadOnlineRoomsIfEmpty();
            loadRoomList(false);
            onRefreshDone();
        }
    }

    final void updateInRoomBar() {
        GroupCallManager cm = GroupCallManager.getInstance(AppContext.getContext());
        RoomInfo roomInfo = cm.getRoomInfo();
        // No room, or a room of type 4, hides the bar and returns.
        if (roomInfo == null || roomInfo.type == 4) {
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            if (inRoomLayout != null) {
                inRoomLayout.setVisibility(View.GONE);
            }

            return;
        }

        // The stub is inflated the first time the bar is needed; later calls reuse the layout and
        // only show it again.
        if (inRoomLayout == null) {
            View root = inRoomStub.inflate();
            inRoomLayout = (RelativeLayout) root.findViewById(R.id.rl_chat_room_list_in_room);
            exitRoomView = (RelativeLayout) root.findViewById(R.id.rl_chat_room_list_exit_room);
            subtitleView = (TextView) root.findViewById(R.id.txt_center_child_subtitle);
        } else {
            inRoomLayout.setVisibility(View.VISIBLE);
        }

        if (roomInfo.roomName != null) {
            subtitleView.setText(roomInfo.roomName);
        } else {
            subtitleView.setText("");
        }

        // Listeners are rebuilt on each update so they hold the current roomInfo.
        inRoomLayout.setOnClickListener(new InRoomClickListener(this, roomInfo));
        exitRoomView.setOnClickListener(new ExitRoomClickListener(this, roomInfo));

        if (loadingAnimation != null && !loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    /**
     * Returns quietly when detached. Cancel has no action; OK is handled by
     * ExitRoomConfirmListener with the room id and the dialog.
     */
    void showExitRoomDialog(final long roomId) {
        final BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }

        DialogButtonIds dialog = new DialogButtonIds(activity);
        dialog.setMessage(R.string.xhalo_chatroom_ow_exit_dialog_content);
        dialog.setNegativeButton(getString(R.string.xhalo_cancel), null);
        dialog.setPositiveButton(getString(R.string.xhalo_ok), new ExitRoomConfirmListener(this, activity, roomId, dialog));
        dialog.show();
    }

    private AnimationDrawable loadingAnimation;
    private TextView subtitleView;
    private RelativeLayout exitRoomView;
    ViewStub inRoomStub;
    RelativeLayout inRoomLayout;

    /**
     * Merges count changes into both lists and edits the caller's changes and removes. Example:
     * own room id 5, changes {5→12, 9→3}, removes [5, 7]. Own room count becomes 12, leaving {9→3}
     * and [7]. Online room 9 gets 3, online room 5 gets 12, and room 7 is dropped. The own room is
     * never removed from the online list.
     */
    synchronized void updateRoomUserCounts(byte type, Map<Long, Integer> changes, List<Long> removes) {
        boolean myChanged = false;
        boolean someChanged = false;

        if (myRoomList != null && !myRoomList.isEmpty()) {
            long myRoomId = myRoomList.get(0).roomId;
            if (changes.containsKey(myRoomId)) {
                myRoomList.get(0).userCount = changes.get(myRoomId).intValue();
                myChanged = true;
            }

            // Removing the own id makes sure the loop below takes its count only from count, and
            // the removal loop never drops it.
            changes.remove(myRoomId);
            removes.remove(myRoomId);
        }

        long myRoomId = 0;
        int count = 0;
        if (myRoomList != null && !myRoomList.isEmpty()) {
            myRoomId = myRoomList.get(0).roomId;
            count = myRoomList.get(0).userCount;
        }

        for (RoomInfo roomInfo : onlineRoomList) {
            if (changes.containsKey(roomInfo.roomId)) {
                roomInfo.userCount = changes.get(roomInfo.roomId).intValue();
                someChanged = true;
            }

            // Any time the own room appears online, its count is copied and someChanged is set,
            // even when the value did not change.
            if (roomInfo.roomId == myRoomId) {
                roomInfo.userCount = count;
                someChanged = true;
            }
        }

        // Each probe holds only a roomId, so removal relies on RoomInfo.equals matching by that
        // field.
        for (Long roomId : removes) {
            RoomInfo info = new RoomInfo();
            info.roomId = roomId;
            if (onlineRoomList.remove(info)) {
                someChanged = true;
            }
        }

        if (myChanged) {
            roomAdapter.setAllRooms(myRoomList);
        }

        if (someChanged) {
            roomAdapter.setSearchResults(onlineRoomList, "在线房间");
        }

        // A list shorter than one page has nothing more to load, so the footer is hidden.
        if (onlineRoomList.size() < rowsPerPage) {
            footerLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Enters the own room if it is known. Otherwise it creates one named after the nickname plus
     * "的房间", falling back to "我" if the nickname is missing or the service is unbound. Nothing is
     * created when detached.
     */
    final void enterMyRoom() {
        if (myRoomList != null && !myRoomList.isEmpty()) {
            presenter.enterRoom(myRoomList.get(0), false, 0);
        } else {
            BaseActivity activity = (BaseActivity) getActivity();
            String name = null;
            try {
                name = ConfigServiceProxy.getNickname();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(name)) {
                name = "我";
            }

            if (activity != null) {
                activity.showProgress(R.string.xhalo_chat_room_entering_room);

                GroupCallManager.getInstance(activity.getApplicationContext()).createChatroom(name + "的房间");
                // consumeFirstCreateMyRoom decides which event is reported: CreateMyRoom when it
                // returns true, EnterMyRoom otherwise.
                if (!LogoutClearPrefs.consumeFirstCreateMyRoom(activity)) {
                    HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_EnterMyRoom", null, null);
                } else {
                    HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_CreateMyRoom", null, null);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            int id = v.getId();
            // The right icon opens the own room; the second icon or the chat_room_top_bar_right
            // view opens search.
            if (id == R.id.img_right) {
                enterMyRoom();
            } else if (id == R.id.img_second_right || id == R.id.chat_room_top_bar_right) {
                openSearch(activity);
            }
        }
    }

    public void openSearch(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_tab_ClickSearch", null, null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts online rooms at offset 0 and refetches the room list.
        requestOnlineRooms(0);
        loadRoomList(false);
        onRefreshDone();
    }

    /**
     * Pull-up does nothing here; more pages come from onLastItemVisible.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    private void loadOnlineRoomsIfEmpty() {
        if (onlineRoomList.size() <= 0) {
            requestOnlineRooms(0);
        }
    }

    /**
     * With enterOwner and a known own room, it enters at once. Otherwise it loads myRoomList from
     * MyRoomsStore while it is null, shows it, and may enter it. Then it fetches the room list
     * through OnlineRoomsCallback unless a fetch is already marked in progress.
     */
    void loadRoomList(boolean enterOwner) {
        if (enterOwner && myRoomList != null && myRoomList.size() > 0) {
            presenter.enterRoom(myRoomList.get(0), false, 0);
        } else {
            final BaseActivity activity = (BaseActivity) getActivity();
            if (activity == null) {
                return;
            }

            if (myRoomList == null) {
                myRoomList = MyRoomsStore.loadMyRooms(activity, presenter.myUid);
                if (myRoomList != null) {
                    roomAdapter.setAllRooms(myRoomList);
                    if (enterOwner && myRoomList != null && myRoomList.size() > 0) {
                        presenter.enterRoom(myRoomList.get(0), false, 0);
                        return;
                    }
                }
            }

            try {
                if (!isRequestingRooms) {
                    ChatRoomOutlets.fetchRoomList(new OnlineRoomsCallback(this, activity, enterOwner));
                    // The flag is set only after fetchRoomList returns; an unbound service leaves
                    // it false so a later call can retry.
                    isRequestingRooms = true;
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                isRequestingRooms = false;
            }
        }
    }

    /**
     * Shows a one-item placeholder holding just a name (nickname plus "的房间", or "我" by default)
     * and the owner uid. roomId keeps its default value.
     */
    final void showDefaultMyRoom() {
        // my room
        String name = null;
        try {
            name = ConfigServiceProxy.getNickname();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            name = "我";
        }

        List<RoomInfo> list = new ArrayList<RoomInfo>();
        RoomInfo info = new RoomInfo();
        info.roomName = name + "的房间";
        info.ownerUid = presenter.myUid;
        list.add(info);
        roomAdapter.setAllRooms(list);
    }

    private void onRefreshDone() {
    }

    boolean isOutletReady = false;
    boolean isRequestingRooms = false;
    AdvertListener outletListener = new RoomStateListener(this);

    boolean isLoading = false;
    int totalPages = 0;
    int loadMoreOffset = 0;

    /**
     * Skipped while a page is loading; loadMoreOffset records the offset before the location
     * lookup, which gets it through RoomPageCallback.
     */
    private void requestOnlineRooms(int offset) {
        if (!isLoading) {
            loadMoreOffset = offset;
            LocationManager.getInstance().getLocation(new RoomPageCallback(this, offset));
        }
    }

    /**
     * A null location sends 0 for longitude, latitude and ad code. isLoading is set before the
     * request; if the service is unbound, it is reset, the refresh spinner stops and the footer is
     * hidden so paging can resume.
     */
    void loadRoomsPage(final int offset, LocationInfo locationInfo) {
        int longitude = 0;
        int latitude = 0;
        int ci = 0;
        if (locationInfo != null) {
            longitude = locationInfo.longitude;
            latitude = locationInfo.latitude;
            ci = locationInfo.adCode;
        }
        if (AppLog.DEBUG) {
            AppLog.log("dj", "loadListForword mIsLoading=" + isLoading);
        }
        try {
            isLoading = true;
            if (AppLog.DEBUG) {
                AppLog.log("dj", "loadListForword offset=" + offset);
            }
            ChatRoomOutlets.joinRoomWithParams(longitude, latitude, offset, rowsPerPage, 7, ci, new RoomListLoadCallback(this, offset));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            isLoading = false;
            refreshListView.onRefreshComplete();
            if (footerLoading != null) {
                footerLoading.setVisibility(View.GONE);
            }
            if (AppLog.DEBUG) {
                AppLog.log("dj", "YYServiceUnboundException");
            }
        }
    }

    @Override
    public void onLastItemVisible() {
        // totalPages starts at 0, so no further page is asked for until it rises above
        // loadMoreOffset.
        if (loadMoreOffset < totalPages) {
            requestOnlineRooms(loadMoreOffset);
        }
    }

    // location call back
    @Override
    public void onLocationReceived(LocationInfo locationInfo) {
        // A new location restarts paging at offset 0; any exception is printed and ignored.
        try {
            requestOnlineRooms(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationFailed() {
    }
}
