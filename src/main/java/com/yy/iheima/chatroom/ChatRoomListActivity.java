/*
 * Runs the chat room list screen, which shows the user's own room, recommended rooms, hot rooms,
 * topic and dynamic random rooms, a banner, a configurable header entry and a bar for the room the
 * user is currently in. Loading starts from onStart or onServiceBound through refreshAll, which
 * fires several asynchronous queries; their callback objects feed results back through
 * setServerRooms, mergeRooms, updateRoomCounts and checkLoadingDone, and those push lists into
 * RoomSectionListAdapter. The list state is shared: currentRoomList, serverRooms, pinnedRoomIds
 * and visibleRooms. The roomsLoading flag and the registration flags tie that work to the
 * start/stop and create/destroy lifecycle pairs. Banner and header configs are cached in
 * AppPreferences and fetched again only when the cache is old or empty.
 */
package com.yy.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.FragmentTabs;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.random.RandomRoomPrefs;
import com.yy.iheima.chatroom.random.callbacks.RandomRoomMonitor;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.floatwindow.FloatWindowConfig;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.FloatWindowOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.settings.FeedBackActivity;
import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.DurationUtils;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.imageview.PreviewImageView;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.connection.NetworkStateListener;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.outlet.RoomOutlet;
import com.yy.sdk.outlet.UnreadOutlet;
import com.yy.sdk.protocol.chatroom.random.DynamicRoomInfo;
import com.yy.sdk.protocol.chatroom.random.TopicRoomInfo;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ChatRoomProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ChatRoomListActivity extends ChatRoomBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, NetworkStateListener {
    /**
     * Log tag shared by this screen and its callback objects.
     */
    static String logTag = ChatRoomListActivity.class.getSimpleName();

    private ImageButton topRightButton;
    private TextView topRightInvitedText;
    private TextView menuInvitedText;
    private ViewStub inRoomStub;
    RelativeLayout inRoomLayout;
    private ViewStub inRoomLayoutStub;

    private View inRoomView;

    private TextView inRoomNameText;
    private YYAvatar inRoomIcon;
    private ImageView inRoomExitButton;

    /**
     * Top bar. onServiceBound enables its connection display, and its right-hand view holds the
     * menu button and the invitation badge.
     */
    private MutilWidgetRightTopbar topbar;

    RelativeLayout emptyLayout;
    PullToRefreshListView refreshListView;
    private ListView listView;

    RoomSectionListAdapter roomAdapter;
    ProgressBar progressBar;

    PopupWindow menuPopup;

    PreviewImageView xhaloEntryImage;

    RelativeLayout xhaloEntryLayout;

    CommonDialog topicDialog;
    private TextView topicDialogText;

    /**
     * Arguments handed back to FragmentTabs.backToKeypad in onBackPressed. It is only built when
     * the screen was opened from the update flow, so it stays null otherwise.
     */
    Bundle extras;

    /**
     * Rooms from the recommendation query, kept in this list because updateRoomCounts later
     * patches their user counts in place.
     */
    private List<RoomInfo> serverRooms = new ArrayList<RoomInfo>();
    /**
     * The user's own rooms. Code here reads only index 0, as the own room, and null means they
     * have not been loaded yet.
     */
    List<RoomInfo> currentRoomList;
    /**
     * Ids of rooms that belong in the hot list. updateRoomCounts keeps this set in step with
     * server count events, and mergeRooms only adds rooms whose ids are in it.
     */
    private Set<Long> pinnedRoomIds = new HashSet<Long>();
    /**
     * Hot rooms actually handed to the adapter. Entries are added or updated by mergeRooms and
     * dropped by updateRoomCounts.
     */
    List<RoomInfo> visibleRooms = new ArrayList<RoomInfo>();

    TopicRoomInfo topicInfo;
    long savedRoomId;
    List<SimpleContactStruct> inviteContacts = new ArrayList<SimpleContactStruct>();
    String pendingInviteKey;

    private int bannerWidth;
    private int bannerHeight;
    private String bannerImageUrl;
    private String bannerLinkUrl;

    String bannerDownloadUrl;

    /**
     * True when the intent carried extra_come_from_show_update. Back navigation then also returns
     * to the tab screen with extras.
     */
    boolean cameFromUpdate = false;

    /**
     * Guards against starting the room load twice. Whichever of onStart (with the service ready)
     * or onServiceBound runs first sets it, and onStop clears it so the next start loads again.
     */
    boolean roomsLoading = false;
    int loadingStep = 0;
    /**
     * Set by onPause so onResume refreshes the frozen and in-room state only when returning, not
     * on the first resume.
     */
    private boolean wasPaused = false;

    private RoomSectionListAdapter.EmptyListener adapterListener = new ListVisibilityListener(this);
    private ChatRoomMemberInfosCacheHelper.ChatRoomMemberInfosListener dataListener = new RoomMemberLoadCallback(this);

    private View frozenView;
    private TextView frozenMessageText;

    /**
     * Holds the value read from GroupLet.getRandomRoomFrozenTime, which updateFrozenCountdown
     * treats as an end time in epoch seconds rather than a remaining count.
     */
    int frozenRemainSeconds;

    /**
     * The registration flags let onDestroy unregister only receivers that onServiceBound actually
     * registered, because unregistering an unknown receiver throws IllegalArgumentException.
     */
    private boolean frozenReceiverRegistered = false;
    private BroadcastReceiver frozenReceiver = new ChatRoomBroadcastReceiver(this);
    private boolean onlineReceiverRegistered = false;
    private BroadcastReceiver onlineTotalReceiver = new OnlineTotalBroadcastReceiver(this);

    Runnable frozenUpdateRunnable = new UpdateFrozenRunnable(this);
    Runnable topicHideRunnable = new DelayedRefreshTask(this);

    private CallEventListener callListener = new ChatRoomListCallback(this);

    /**
     * Load state of the dynamic-room and topic-room requests: -1 when idle or when the call failed
     * on an unbound service, 1 while in flight. checkLoadingDone merges only once both reach 2.
     */
    int dynamicLoadState = -1;
    int topicLoadState = -1;

    List<DynamicRoomInfo> dynamicRooms = new ArrayList<DynamicRoomInfo>();
    List<TopicRoomInfo> topicRooms = new ArrayList<TopicRoomInfo>();

    private ContentObserver roomObserver = new ChatRoomObserver(this, uiHandler);

    /**
     * Entry point for opening this screen. Before starting the activity it clears the unread
     * marker with id 20008, reports an entry event with the device model and records the first
     * visit once.
     */
    public static void launch(Context context) {
        UnreadOutlet.removeChatUnread(context, 20008L, true);

        Property prop = new Property();
        prop.putString("Model", Build.MODEL);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "EnterHomePageOfRoomList", null, prop);

        // A stored value of 0 means no first visit has been recorded, so the first-entry event is
        // reported exactly once per stored preference.
        long startTime = StatPrefs.getLong("statistic_first_enter_room_list_", 0);
        if (startTime == 0) {
            StatPrefs.putLong("statistic_first_enter_room_list_", System.currentTimeMillis());
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "FirstEnterHomePageOfRoomList", null, null);
        }

        AppPreferences.setEntranceRoomListVersion2(MyApplication.getInstance(), false);
        context.startActivity(new Intent(context, ChatRoomListActivity.class));
    }

    /**
     * Shows either the in-room bar or the frozen-countdown notice, never both. The pending
     * countdown tick is removed first so repeated calls do not stack extra posts.
     */
    final void updateRandomFrozen() {
        uiHandler.removeCallbacks(frozenUpdateRunnable);

        if (!updateInRoomBar()) {
            frozenRemainSeconds = GroupLet.getRandomRoomFrozenTime();
            // While the countdown still has time left, frozenUpdateRunnable is posted again after
            // 200 ms to refresh the displayed time.
            if (updateFrozenCountdown(frozenRemainSeconds)) {
                uiHandler.postDelayed(frozenUpdateRunnable, 200);
            }
        } else {
            if (frozenView != null) {
                frozenView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the views, reads the launch intent, wires the adapter and listeners, and starts
     * fetching the entry info. Room data itself is loaded later, from onStart or onServiceBound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_list);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.chat_room_list_topbar);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_friends_room_view);
        listView = refreshListView.getRefreshableView();
        listView.setCacheColorHint(0);
        inRoomStub = (ViewStub) findViewById(R.id.vs_rl_chat_room_list_in_chat_room);
        inRoomLayoutStub = (ViewStub) findViewById(R.id.vs_chat_room_in_room_layout);

        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();

        if (intent != null) {
            // Only the update-flow launch fills extras. The registration flag, the deep link and
            // the buddy-sync time are all carried on to the tab screen on back.
            cameFromUpdate = intent.getBooleanExtra("extra_come_from_show_update", false);
            if (cameFromUpdate) {

                extras = new Bundle();

                int comeFrom = intent.getIntExtra("comefrom", -1);

                boolean need_delta = intent.getBooleanExtra("need_triggerdeltaupdate", false);
                extras.putBoolean("need_triggerdeltaupdate", need_delta);
                extras.putBoolean("extra_come_from_show_update", true);
                if (comeFrom == 1) { // comefrom regist
                    extras.putBoolean("extra_come_from_regist", true);
                }

                String deepLink = intent.getStringExtra("extra_deeplink");
                if (!TextUtils.isEmpty(deepLink)) {
                    extras.putString("extra_deeplink", deepLink);
                }
                // Starts a buddy version sync and records its start in uptime millis. If the
                // service is unbound the timestamp is left out of extras.
                try {
                    UserInfoPuller.getInstance(this.getApplicationContext()).startBuddyVersionSync();
                    extras.putLong("extra_last_sync_buddy_time", SystemClock.uptimeMillis());
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }

                // When the random room entry is not yet marked available, a callback is registered
                // to check it, carrying the start time in wall-clock millis.
                if (!RandomRoomPrefs.isEntryAvailable()) {
                    final long start = System.currentTimeMillis();
                    BaseLogger.debug(logTag, "check checkRandomRoomEntry");
                    try {
                        GroupLet.registerRandomRoomCallback(new RandomRoomCheckCallback(this, start));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // The banner header and the empty-state footer are added before setAdapter, because older
        // Android versions reject addHeaderView once an adapter is set. The banner image stays
        // hidden until showBanner decides to show it.
        xhaloEntryLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_xhalo_entry_item, null);
        xhaloEntryLayout.setOnClickListener(new XhaloEntryLayoutOnClickListener(this));
        xhaloEntryImage = (PreviewImageView) xhaloEntryLayout.findViewById(R.id.iv_xhalo_entry);
        listView.addHeaderView(xhaloEntryLayout);
        xhaloEntryImage.setVisibility(View.GONE);

        initEmptyView();

        progressBar = (ProgressBar) findViewById(R.id.pb_progress);

        View topBarRightView = View.inflate(this, R.layout.chat_room_topbar_right_label, null);
        topRightButton = (ImageButton) topBarRightView.findViewById(R.id.chat_room_top_bar_right);
        topRightButton.setOnClickListener(this);

        topRightInvitedText = (TextView) topBarRightView.findViewById(R.id.tv_top_right_invited_notification);

        topbar.addRightView(topBarRightView, true);

        topbar.setTitle(R.string.chat_room_list_title);

        refreshListView.setOnRefreshListener(this);

        roomAdapter = new RoomSectionListAdapter(this);
        roomAdapter.setEmptyListener(adapterListener);
        listView.setAdapter(roomAdapter);
        listView.setDivider(null);
        listView.setOnItemClickListener(new RoomItemClickListener(this));

        // Seeds the topic list with the no-topic placeholder so the adapter always has at least
        // one topic row before the topic request answers.
        if (topicRooms.size() == 0) {
            topicRooms.add(createNoTopicRoom());
            roomAdapter.setTopicRooms(new ArrayList<TopicRoomInfo>(topicRooms));
        }

        // These three registrations are undone in onDestroy. Each one adds a listener that holds
        // this activity.
        CallManager.getInstance(getApplicationContext()).addChatRoomListener(callListener);

        ChatRoomMemberInfosCacheHelper.getInstance().addListener(dataListener);

        getContentResolver().registerContentObserver(ChatRoomProvider.invitationsUri, false, roomObserver);

        onDataReady();

        EntryInfoUtils.fetchEntryInfo(ChatRoomListActivity.this, new ListRefreshCallback(this));
    }

    /**
     * When the screen was opened from the update flow, it first navigates back to the keypad tab
     * with the saved extras, then finishes in both cases.
     */
    @Override
    public void onBackPressed() {
        if (cameFromUpdate) {
            FragmentTabs.backToKeypad(ChatRoomListActivity.this, extras, false);
        }
        finish();
    }

    /**
     * Shows a dialog for a topic room that has not started yet. The message view is narrowed to
     * wrap content and centred while its text stays left-aligned, the positive button joins with
     * roomId and text, and topicHideRunnable is posted at once.
     */
    final void showTopicNotBegin(final long roomId, String text) {
        topicDialog = new CommonDialog(this);
        topicDialog.setOnDismissListener(new DismissCleanupListener(this));

        topicDialog.setMessage(R.string.chat_room_dynamic_topic_not_begin);
        topicDialogText = topicDialog.getMessageView();
        LinearLayout.LayoutParams contentLayoutParam = (LinearLayout.LayoutParams) topicDialogText.getLayoutParams();
        contentLayoutParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentLayoutParam.gravity = Gravity.CENTER;
        topicDialogText.setGravity(Gravity.LEFT);
        topicDialogText.setLayoutParams(contentLayoutParam);

        topicDialog.setNegativeButton(getString(R.string.chat_room_dynamic_topic_not_begin_ok), new DismissOnClickListener(this));
        topicDialog.setPositiveButton(getString(R.string.chat_room_dynamic_topic_not_begin_remind), new JoinRoomClickListener(this, roomId, text));
        topicDialog.show();

        uiHandler.post(topicHideRunnable);
    }

    /**
     * Compares the current epoch second with dynamic.localStartTime and, while the start is still
     * ahead, rewrites the dialog text with the remaining time. It returns whether the room has not
     * begun. topicDialogText must already be set by showTopicNotBegin, or this throws. Example: a
     * start 125 seconds from now formats a 125-second duration and returns true, and a start
     * already passed leaves the text alone and returns false.
     */
    final boolean updateTopicCountdown(DynamicRoomInfo dynamic) {

        int now = (int) (System.currentTimeMillis() / 1000);

        boolean notBegin = now < dynamic.localStartTime;

        if (notBegin) {
            topicDialogText.setText(getString(R.string.chat_room_dynamic_topic_not_begin) + "\n" + DurationUtils.formatDuration(dynamic.localStartTime - now) + "后再来吧 ! ^_^");
        }

        return notBegin;
    }

    /**
     * Returns true when the frozen notice is showing. timeSeconds is compared against the current
     * epoch second, so for an end time 90 seconds ahead the notice reads a 90-second duration, and
     * a value at or before now hides the notice. The stub is inflated only the first time, when
     * its appeal button and the notice itself get this click listener.
     */
    private boolean updateFrozenCountdown(int timeSeconds) {
        boolean shown = false;

        long remainSeconds = timeSeconds - (System.currentTimeMillis() / 1000);
        if (remainSeconds > 0) {
            if (frozenView == null) {
                ViewStub frozenViewStub = (ViewStub) findViewById(R.id.vs_random_room_frozen_notification);
                frozenView = frozenViewStub.inflate();
                frozenMessageText = (TextView) frozenView.findViewById(R.id.tv_frozen_message);
                frozenView.findViewById(R.id.btn_appeal).setOnClickListener(this);
                frozenView.setOnClickListener(this);
                frozenView.setVisibility(View.VISIBLE);
            } else {
                frozenView.setVisibility(View.VISIBLE);
            }

            String text = DurationUtils.formatDuration((int) remainSeconds);
            frozenMessageText.setText(getString(R.string.random_room_frozen_hint, text));

            shown = true;
        } else {
            if (frozenView != null) {
                frozenView.setVisibility(View.GONE);
            }
        }

        return shown;
    }

    final void onDataReady() {
    }

    /**
     * Builds the placeholder topic row: topicId 0, the no-topic string, the online count from
     * RandomRoomMonitor and the highest int priority. updateInRoomBar also treats topicId 0 as the
     * no-topic entry.
     */
    final TopicRoomInfo createNoTopicRoom() {
        TopicRoomInfo noTopic = new TopicRoomInfo();
        noTopic.topicId = 0;
        noTopic.topic = getString(R.string.random_room_no_topic);

        noTopic.onlineNum = RandomRoomMonitor.getOnlineNum(MyApplication.getInstance());
        noTopic.priority = Integer.MAX_VALUE;
        return noTopic;
    }

    private void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * Creates the popup menu on first use, refreshes the badges (this also fills menuInvitedText,
     * which is null before the first call) and then toggles the popup. A second tap on the button
     * dismisses it.
     */
    private void showMenu(View v) {
        if (menuPopup == null) {

            View root = getLayoutInflater().inflate(R.layout.layout_chat_room_list_popup_menu, null);
            root.findViewById(R.id.ll_menu_invitation).setOnClickListener(this);
            root.findViewById(R.id.ll_menu_recent_visit).setOnClickListener(this);
            root.findViewById(R.id.ll_menu_title_suggest).setOnClickListener(this);

            menuInvitedText = (TextView) root.findViewById(R.id.tv_menu_invited_notification);

            menuPopup = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            menuPopup.setOutsideTouchable(true);
            // The popup is focusable and outside-touchable with a background drawable set; without
            // a background, PopupWindow on older Android does not dismiss on outside touches.
            menuPopup.setBackgroundDrawable(new BitmapDrawable());
            menuPopup.setTouchInterceptor(new PopupOutsideTouchListener(this));
            menuPopup.setOnDismissListener(new PopupDismissListener(this));
        }

        updateUnreadBadge();

        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            menuPopup.showAsDropDown(v, 0, 3);
        }
    }

    /**
     * The empty-state layout is a list footer that starts hidden; the adapter's empty listener
     * decides when to show it. Its label enters the own room or starts room creation through
     * onClick.
     */
    private void initEmptyView() {
        View emptyView = View.inflate(this, R.layout.layout_chat_room_list_empty, null);
        emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.chat_room_empty_layout);
        emptyLayout.setVisibility(View.GONE);
        listView.addFooterView(emptyView);

        TextView createLabel = (TextView) emptyLayout.findViewById(R.id.chat_room_enter_my_room);
        createLabel.setOnClickListener(this);
    }

    /**
     * Shows the pending invitation count on the top-bar badge and, once the menu exists, on the
     * menu badge. Counts above 99 show as 99+, for example 150 becomes 99+ and 7 stays 7, and 0
     * hides both badges.
     */
    final void updateUnreadBadge() {
        int count = ChatRoomUtils.countPendingInvites(this);
        if (count > 0) {
            String text;
            if (count > 99) {
                text = "99+";
            } else {
                text = count + "";
            }
            if (menuInvitedText != null) {
                menuInvitedText.setVisibility(View.VISIBLE);
                menuInvitedText.setText(text);
            }
            topRightInvitedText.setVisibility(View.VISIBLE);
            topRightInvitedText.setText(text);
        } else {
            if (menuInvitedText != null) {
                menuInvitedText.setVisibility(View.GONE);
            }
            topRightInvitedText.setVisibility(View.GONE);
        }
    }

    /**
     * Badges refresh on every resume, but the frozen and in-room state only after a pause, because
     * the first refresh comes from onServiceBound.
     */
    @Override
    protected void onResume() {
        super.onResume();

        updateUnreadBadge();

        if (wasPaused) {
            updateRandomFrozen();
        }
        wasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
    }

    /**
     * On restart, a garbage collection request is posted to the UI handler so it runs after the
     * restart callbacks return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                System.gc();
            }
        });
    }

    /**
     * Runs when the service connection is ready. It starts the room load if onStart has not, loads
     * the banner and, on API 14 and above, the header entry with its saved online total. It also
     * registers the broadcast receivers, starts the random-room monitor and refreshes the frozen
     * state.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();

        topbar.setShowConnectionEnabled(true);

        // Leaving the current group before refreshAll gives the room queries a fresh group state;
        // onStop undoes this with resetGroupState.
        if (!roomsLoading) {
            roomsLoading = true;
            try {
                GroupLet.leaveCurrentGroup();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            refreshAll();
        }

        // Clears the room-list entrance version flag while it is still unset.
        if (AppPreferences.isEntranceRoomListVersion2Unset(getApplicationContext())) {
            AppPreferences.setEntranceRoomListVersion2(getApplicationContext(), false);
        }

        loadBanner();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// support yuanyuan chat
            roomAdapter.setOnlineTotal(AppPreferences.getUserInfoLong(this, "yuanyuan_online_count", 0L));
            loadYuanYuanEntry();
        }

        // The first receiver listens to four random-room actions, and the second listens only to
        // the online-total action, which both filters contain.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yy.yymeet.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN");
        filter.addAction("com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED");
        filter.addAction("com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED");
        filter.addAction("com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_TOPIC_NOT_FOUND");
        registerReceiver(frozenReceiver, filter);
        frozenReceiverRegistered = true;

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.yy.yymeet.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED");
        registerReceiver(onlineTotalReceiver, filter2);
        onlineReceiverRegistered = true;

        RandomRoomMonitor.start();

        updateRandomFrozen();
    }

    /**
     * Uses the saved banner config when the last fetch mark is under two hours old and the config
     * is non-empty. Otherwise, and on any parse or read error, it fetches again. Math.abs keeps a
     * clock set backwards from counting as stale; for example, a mark 30 minutes ago gives
     * 1,800,000 ms, below 7,200,000, so the cache is used.
     */
    private void loadBanner() {
        try {
            long checkTime = Math.abs(System.currentTimeMillis() - AppPreferences.getAppStatusTimeAndMark(
                    ChatRoomListActivity.this, "room_banner_fetch_time", false));
            boolean fetchEnough = checkTime < 2 * 3600 * 1000;
            if (fetchEnough) {
                BaseLogger.debug(logTag, "banner use saved config");
                String config = AppPreferences.getRoomBannerConfig(ChatRoomListActivity.this);
                if (!TextUtils.isEmpty(config)) {
                    JSONObject json = new JSONObject(config);
                    showBanner(json);
                    return;
                }
            }
        } catch (Exception e) {
            BaseLogger.error(logTag, "banner check fail " + e);
        }

        fetchBanner();
    }

    /**
     * Flattens the device info map into parallel key and value arrays, so keys[i] pairs with
     * values[i], and asks for config type 5. BannerFetchCallback handles the answer.
     */
    private void fetchBanner() {
        BaseLogger.debug(logTag, "banner load");
        HashMap<String, String> maps = FloatWindowConfig.buildDeviceInfo(ChatRoomListActivity.this, 5);
        String[] keys = new String[maps.size()];
        String[] values = new String[maps.size()];
        int index = 0;

        for (Map.Entry<String, String> entry : maps.entrySet()) {
            keys[index] = entry.getKey();
            values[index] = entry.getValue();
            index += 1;
        }

        try {
            FloatWindowOutlet.fetchRoomBannerConfig(5, keys, values, new BannerFetchCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the banner to the full screen width with its height scaled to the config's aspect
     * ratio. For example, a 1080 px screen and a 720×240 banner give 1080 * 240 / 720 = 360 px. A
     * width of 0 or less falls back to a fixed 150 px height.
     */
    final void showBanner(JSONObject json) {
        boolean show = parseBanner(json);

        if (show) {
            xhaloEntryImage.setImageUrl(bannerImageUrl);
            ViewGroup.LayoutParams layoutParams = xhaloEntryImage.getLayoutParams();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            layoutParams.width = screenWidth;
            if (bannerWidth > 0) {
                layoutParams.height = screenWidth * bannerHeight / bannerWidth;
            } else {
                layoutParams.height = 150;
            }
            xhaloEntryImage.setLayoutParams(layoutParams);

            xhaloEntryImage.setVisibility(View.VISIBLE);
        } else {
            xhaloEntryImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reads all six banner fields from the JSON. A missing or mistyped key throws, which is caught
     * here, so show stays false and the banner is hidden. A null json also returns false.
     */
    private boolean parseBanner(JSONObject json) {
        boolean show = false;

        if (json != null) {
            try {
                bannerWidth = json.getInt("width");
                bannerHeight = json.getInt("height");
                bannerImageUrl = json.getString("ivurl");
                bannerLinkUrl = json.getString("linkurl");
                bannerDownloadUrl = json.getString("dlurl");
                show = json.getInt("isShow") == 1;
            } catch (Exception e) {
            }
        }
        return show;
    }

    /**
     * Opens bannerLinkUrl in one of three ways. A link with the custom app scheme starts that app,
     * or offers the download dialog when no activity resolves. A plain http link opens the in-app
     * web page with platform and version query parameters appended. Any other scheme goes to a
     * generic ACTION_VIEW. Exceptions from starting an activity are caught and logged.
     */
    public void onBannerClicked() {
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RoomListBannerClick");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(bannerLinkUrl);
        intent.setData(uri);
        try {
            if (uri != null && "xhalo".equals(uri.getScheme())) {
                if (intent.resolveActivity(getPackageManager()) == null) {
                    showDownloadYuanYuanDialog();
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RoomListBannerClickYuanYuanNotInstalled");
                } else {
                    startActivity(intent);
                    HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "RoomListBannerClickStartYuanYuan");
                }
            } else if (uri != null && "http".equals(uri.getScheme())) {
                String url = uri.toString();

                if (url != null) {
                    int cc = FileUtil2.getVersionCode(getApplicationContext());
                    String schene = String.format("platform=android&version=%d", cc);

                    // Picks the query separator so the parameters join correctly. For example,
                    // page becomes page?platform=android&version=N and page?a=1 becomes
                    // page?a=1&platform=android&version=N.
                    if (url.contains("?")) {
                        url += "&" + schene;
                    } else {
                        url += "?" + schene;
                    }
                }

                Intent i = new Intent(this, WebPageActivity.class);
                i.putExtra("tutorial_url", url);
                i.putExtra("need_top_bar", true);
                i.putExtra("extra_web_title", true);
                startActivity(i);
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelable dialog whose buttons are handled by DialogCloseClickListener and
     * DownloadYuanYuanClickListener, each given the dialog.
     */
    private void showDownloadYuanYuanDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.info);
        dialog.setMessage(R.string.download_yuanyuan_tips);
        dialog.setNegativeButton(getString(R.string.cancel), new DialogCloseClickListener(this, dialog));
        dialog.setPositiveButton(getString(R.string.ok), new DownloadYuanYuanClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Same cache rule as loadBanner, with a three-hour window and the header entry config. A valid
     * saved config is applied directly; otherwise a fetch follows.
     */
    private void loadYuanYuanEntry() {
        try {
            long checkTime = Math.abs(System.currentTimeMillis() - AppPreferences.getAppStatusTimeAndMark(
                    ChatRoomListActivity.this, "yuanyuan_entry_fetch_time", false));
            boolean fetchEnough = checkTime < 3 * 3600 * 1000;
            if (fetchEnough) {
                BaseLogger.debug(logTag, "YuanYuanEntry use saved config");
                String config = AppPreferences.getYuanyuanEntryConfig(ChatRoomListActivity.this);
                if (!TextUtils.isEmpty(config)) {
                    JSONObject json = new JSONObject(config);
                    applyEntryConfig(json);
                    return;
                }
            }
        } catch (Exception e) {
            BaseLogger.warn(logTag, "YuanYuanEntry check fail " + e);
        }

        fetchYuanYuanEntry();
    }

    /**
     * Same request as fetchBanner but with config type 6, answered through
     * YuanYuanEntryFetchCallback.
     */
    private void fetchYuanYuanEntry() {
        BaseLogger.debug(logTag, "load YuanYuanEntry");
        HashMap<String, String> maps = FloatWindowConfig.buildDeviceInfo(ChatRoomListActivity.this, 6);
        String[] keys = new String[maps.size()];
        String[] values = new String[maps.size()];
        int index = 0;

        for (Map.Entry<String, String> entry : maps.entrySet()) {
            keys[index] = entry.getKey();
            values[index] = entry.getValue();
            index += 1;
        }

        try {
            FloatWindowOutlet.fetchRoomBannerConfig(6, keys, values, new YuanYuanEntryFetchCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the list header from the entry config. A null json, or a parse error, shows the
     * built-in default title, subtitle, recommended mark and orange color. A show value of 0 hides
     * the header. Otherwise the config's fields are used, and the title color stays black when
     * titleColor is empty or cannot be parsed.
     */
    final void applyEntryConfig(JSONObject json) {
        if (json == null) {
            roomAdapter.updateHeader(true, "园园语音聊天房间", "用声音去约会", true, Color.parseColor("#ff9c00"));
            return;
        } else {
            try {
                int show = json.optInt("show", 0);

                if (show != 0) {
                    String title = json.optString("title");
                    String subTitle = json.optString("subTitle");
                    int recom = json.optInt("recom", 0);
                    String color = json.optString("titleColor");

                    int titleColor = Color.BLACK;

                    try {
                        if (!TextUtils.isEmpty(color)) {
                            titleColor = Color.parseColor(color);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    roomAdapter.updateHeader(true, title, subTitle, recom != 0, titleColor);

                    return;
                } else {
                    roomAdapter.updateHeader(false, null, null, false, Color.BLACK);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        roomAdapter.updateHeader(true, "园园语音聊天房间", "用声音去约会", true, Color.parseColor("#ff9c00"));
    }

    /**
     * When the service is already ready and no load is running, it resets the hot-list state
     * (pinned ids, visible rooms, loading step) and reloads everything. The connection listener is
     * added on every start and removed in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (ServiceStatus.isReady() && !roomsLoading) {
            roomsLoading = true;
            try {
                GroupLet.leaveCurrentGroup();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            loadingStep = 0;
            pinnedRoomIds.clear();
            visibleRooms.clear();
            refreshAll();
        }
        LinkdHelper.addConnListener(this);
    }

    /**
     * Clearing roomsLoading and resetting the group state here lets the next onStart or
     * onServiceBound load the rooms again.
     */
    @Override
    protected void onStop() {
        LinkdHelper.removeConnListener(this);
        if (roomsLoading) {
            roomsLoading = false;
            try {
                GroupLet.resetGroupState();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        super.onStop();
    }

    /**
     * Releases everything registered in onCreate and onServiceBound, stops the random-room monitor
     * and dismisses a topic dialog that is still showing, so it does not outlive the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ChatRoomMemberInfosCacheHelper.getInstance().removeListener(dataListener);
        CallManager.getInstance(MyApplication.getInstance()).removeChatRoomListener(callListener);
        getContentResolver().unregisterContentObserver(roomObserver);
        RandomRoomMonitor.stop();
        if (frozenReceiver != null && frozenReceiverRegistered) {
            unregisterReceiver(frozenReceiver);
            frozenReceiverRegistered = false;
        }
        if (onlineTotalReceiver != null && onlineReceiverRegistered) {
            unregisterReceiver(onlineTotalReceiver);
            onlineReceiverRegistered = false;
        }

        if (topicDialog != null && topicDialog.isShowing()) {
            topicDialog.dismiss();
            topicDialog = null;
        }
    }

    /**
     * Only RESULT_OK results are handled. For the contact pick, a null data intent keeps the
     * previous invite list, and room creation starts either way with pendingInviteKey. The
     * selected contacts are invited later through inviteContacts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 4096) { // own room created
            if (currentRoomList != null && !currentRoomList.isEmpty()) {
                enterRoom(currentRoomList.get(0), false, 0);
            }
        } else if (requestCode == 4097) { // contacts picked for invitation
            if (data != null) {
                inviteContacts = data.getParcelableArrayListExtra("select_from");
            }
            showProgress(R.string.chat_room_creating_room);
            CallManager.getInstance(getApplicationContext()).createChatRoom(pendingInviteKey);
        }
    }

    /**
     * Only state 2 triggers a fresh reload, leaving the current group first as onServiceBound
     * does; other states are ignored.
     */
    @Override
    public void onConnectStateChanged(int state) {
        if (state == 2) {
            try {
                GroupLet.leaveCurrentGroup();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            refreshAll();
        }
    }

    /**
     * Returns true and shows the bar when CallManager reports a current room, and hides the bar
     * and returns false otherwise. The stub is inflated once. The exit click listener set at
     * inflation is replaced on every call by a room-specific listener.
     */
    private boolean updateInRoomBar() {
        boolean inRoom = false;

        CallManager callManager = CallManager.getInstance(getApplicationContext());
        RoomInfo currentRoom = callManager.getRoomInfo();

        if (currentRoom != null) {
            if (inRoomView == null) {
                inRoomView = inRoomLayoutStub.inflate();
                inRoomNameText = (TextView) inRoomView.findViewById(R.id.tv_in_room_name);
                inRoomIcon = (YYAvatar) inRoomView.findViewById(R.id.iv_in_room_icon);
                inRoomExitButton = (ImageView) inRoomView.findViewById(R.id.iv_in_room_exit);
                inRoomExitButton.setOnClickListener(this);
            } else {
                inRoomView.setVisibility(View.VISIBLE);
            }

            // Type 4 rooms are shown by their topic entry: a null title uses the no-topic string.
            // The icon check runs in order: topicId 0 uses the default label, roomType -10 the
            // dynamic icon, then a non-empty icon URL, and otherwise the default label.
            if (currentRoom.type == 4) {
                RoomTopicEntry topicEntry = callManager.getTopicEntry();

                if (topicEntry != null) {
                    if (topicEntry.title == null) {
                        inRoomNameText.setText(R.string.random_room_no_topic);
                    } else {
                        inRoomNameText.setText(topicEntry.title);
                    }

                    if (topicEntry.topicId == 0) {
                        inRoomIcon.setImageResource(R.drawable.random_chat_room_lable);
                    } else if (topicEntry.roomType == -10) {
                        inRoomIcon.setImageResource(R.drawable.ic_dynamic_topic);
                    } else if (!TextUtils.isEmpty(topicEntry.iconUrl)) {
                        inRoomIcon.setImageUrl(topicEntry.iconUrl);
                    } else {
                        inRoomIcon.setImageResource(R.drawable.random_chat_room_lable);
                    }
                } else {
                    inRoomNameText.setText(R.string.random_room_no_topic);
                    inRoomIcon.setImageResource(R.drawable.random_chat_room_lable);
                }

                inRoomView.setOnClickListener(new RandomTopicClickListener(this, topicEntry));

                inRoomExitButton.setOnClickListener(new RandomRoomExit(this, currentRoom));
            } else {
                // Other rooms show their name, or an empty string, and the owner's avatar. It
                // comes from the contact pool first, then from the member info cache, and is
                // cleared when neither knows the owner.
                if (currentRoom.roomName != null) {
                    inRoomNameText.setText(currentRoom.roomName);
                } else {
                    inRoomNameText.setText("");
                }
                SimpleContactStruct friend = ContactPool.getInstance().getFriendByUid(currentRoom.ownerUid);

                if (friend != null) {
                    inRoomIcon.setAvatar(friend.headiconUrl, friend.gender);
                } else {
                    SimpleChatRoomMemberInfoStruct member = ChatRoomMemberInfosCacheHelper.getInstance().getMemberInfo(currentRoom.ownerUid);

                    if (member != null) {
                        inRoomIcon.setAvatar(member.headiconUrl, member.gender);
                    } else {
                        inRoomIcon.setImageUrl(null);
                    }
                }

                inRoomView.setOnClickListener(new RoomClickListener(ChatRoomListActivity.this, currentRoom));

                inRoomExitButton.setOnClickListener(new OnExitClick(this, currentRoom));
            }
            inRoom = true;
        } else {
            if (inRoomView != null) {
                inRoomView.setVisibility(View.GONE);
            }
        }

        return inRoom;
    }

    /**
     * The cancel button has no listener, so it only closes the dialog. ExitRoomConfirmListener
     * receives roomId and the dialog.
     */
    final void confirmExitRoom(final long roomId) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.chatroom_ow_exit_dialog_title);
        dialog.setMessage(R.string.chatroom_ow_exit_dialog_content);
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.setPositiveButton(getString(R.string.ok), new ExitRoomConfirmListener(this, roomId, dialog));
        dialog.show();
    }

    /**
     * Applies a room user-count event. Event 1 is treated as a full snapshot and event 0 as an
     * incremental change with deletions. Other events update counts in place and return before
     * touching the adapter. The own room is handled first and its id is removed from the caller's
     * countMap and deleted list, so it never enters pinnedRoomIds.
     */
    synchronized void updateRoomCounts(byte event, Map<Long, Integer> countMap, List<Long> deleted) {
        if (currentRoomList != null && !currentRoomList.isEmpty()) {
            long ownId = currentRoomList.get(0).roomId;

            if (countMap.containsKey(ownId)) {
                currentRoomList.get(0).userCount = countMap.get(ownId);
            } else if (event == 1) {
                // In a full update, a missing key means the own room has no users, so the count
                // drops to 0 rather than keeping a stale value.
                currentRoomList.get(0).userCount = 0;
            }

            countMap.remove(ownId);
            deleted.remove(Long.valueOf(ownId));
        }

        // Recommended rooms that match the own room take its count, so both sections show the same
        // number.
        long curId = 0;
        int curCount = 0;

        if (currentRoomList != null && !currentRoomList.isEmpty()) {
            curId = currentRoomList.get(0).roomId;
            curCount = currentRoomList.get(0).userCount;
        }

        for (RoomInfo roomInfo : serverRooms) {
            if (countMap.containsKey(roomInfo.roomId)) {
                roomInfo.userCount = countMap.get(roomInfo.roomId);
            }
            if (roomInfo.roomId == curId) {
                roomInfo.userCount = curCount;
            }
        }

        // Rooms in the event that are not pinned yet. They must be loaded as RoomInfo before they
        // can appear in the hot list.
        Set<Long> added = new HashSet<Long>(countMap.keySet());
        added.removeAll(pinnedRoomIds);

        for (RoomInfo roomInfo : visibleRooms) {
            if (countMap.containsKey(roomInfo.roomId)) {
                roomInfo.userCount = countMap.get(roomInfo.roomId);
            }
        }

        Set<Long> removed;

        // Example of event 1: with pinned {1,2} and counts {2:5,3:7}, added is {3}, removed is {1}
        // and pinned becomes {2,3}. Example of event 0: with pinned {2}, counts {3:4} and deleted
        // [2], added is {3}, removed is {2} and pinned becomes {3}.
        if (event == 1) {
            removed = new HashSet<Long>(pinnedRoomIds);
            removed.removeAll(countMap.keySet());
            pinnedRoomIds.clear();
            pinnedRoomIds.addAll(countMap.keySet());
        } else if (event == 0) {
            removed = new HashSet<Long>(deleted);
            removed.retainAll(pinnedRoomIds);
            pinnedRoomIds.addAll(added);
            pinnedRoomIds.removeAll(deleted);
        } else {
            return;
        }

        // Pinned ids are updated above before this load on purpose. mergeRooms is called with
        // save=false and only adds rooms whose ids are already pinned.
        if (!added.isEmpty()) {
            long[] addedArray = new long[added.size()];
            int i = 0;
            Iterator iterator = added.iterator();
            while (iterator.hasNext()) {
                addedArray[i] = (Long) iterator.next();
                i++;
            }
            loadRoomsByIds(addedArray, countMap);
        }

        if (!removed.isEmpty()) {
            // Iterates backwards so removing by index does not skip the element that shifts into
            // the freed slot.
            for (int i = visibleRooms.size() - 1; i >= 0; i--) {
                if (removed.contains(visibleRooms.get(i).roomId)) {
                    visibleRooms.remove(i);
                }
            }
        }

        if (serverRooms != null && !serverRooms.isEmpty()) {
            roomAdapter.setRecommendedRooms(serverRooms);
        }

        roomAdapter.setHotRooms(visibleRooms);

        if (currentRoomList != null && !currentRoomList.isEmpty()) {
            roomAdapter.setExpertRooms(currentRoomList);
        }
    }

    /**
     * Merges loaded RoomInfo objects into the screen state. A match for the own room is copied
     * into currentRoomList[0] and removed from the caller's list. With save=true every remaining
     * id is pinned. Rooms already visible are updated in place, and new ones are added only when
     * pinned, so unpinned results are dropped.
     */
    synchronized void mergeRooms(List<RoomInfo> roomInfos, boolean save) {
        if (currentRoomList != null && !currentRoomList.isEmpty()) {
            long curId = currentRoomList.get(0).roomId;
            for (int i = 0; i < roomInfos.size(); i++) {
                if (roomInfos.get(i).roomId == curId) {
                    currentRoomList.get(0).copyFrom(roomInfos.get(i));
                    roomAdapter.setExpertRooms(currentRoomList);
                    roomInfos.remove(i);
                    break;
                }
            }
        }

        if (save) {
            for (RoomInfo roomInfo : roomInfos) {
                pinnedRoomIds.add(roomInfo.roomId);
            }
        }

        for (RoomInfo roomInfo : roomInfos) {
            boolean found = false;
            for (RoomInfo visibleRoomInfo : visibleRooms) {
                if (visibleRoomInfo.roomId == roomInfo.roomId) {
                    visibleRoomInfo.copyFrom(roomInfo);
                    found = true;
                    break;
                }
            }

            if (!found && pinnedRoomIds.contains(roomInfo.roomId)) {
                visibleRooms.add(roomInfo);
            }
        }
        roomAdapter.setHotRooms(visibleRooms);
    }

    /**
     * Replaces the recommended list's contents in place, keeping the same list object that
     * updateRoomCounts iterates, and pushes it to the adapter.
     */
    synchronized void setServerRooms(List<RoomInfo> rooms) {
        serverRooms.clear();
        serverRooms.addAll(rooms);
        roomAdapter.setRecommendedRooms(serverRooms);
    }

    @Override
    protected void onRoomStateChanged() {
        roomAdapter.notifyDataSetChanged();
    }

    /**
     * Entering the own room needs a loaded, non-empty currentRoomList; without one, the same label
     * starts room creation instead. Menu items dismiss the popup after starting their screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_room_top_bar_right:
                showMenu(v);
                break;

            case R.id.chat_room_enter_my_room:
                if (currentRoomList != null && !currentRoomList.isEmpty()) {
                    if (currentRoomList != null && !currentRoomList.isEmpty()) {
                        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "EnterMyRoomFromRoomList", null, null);
                        enterRoom(currentRoomList.get(0), false, 0);
                    }
                } else {
                    createRoom();
                }
                break;

            case R.id.ll_menu_invitation:
                startActivity(new Intent(this, ChatRoomInvitationActivity.class));
                dismissMenu();
                break;
            case R.id.ll_menu_recent_visit:
                startActivity(new Intent(this, ChatRoomRecentActivity.class));
                dismissMenu();
                break;
            case R.id.ll_menu_title_suggest:
                Intent intent = new Intent(this, FeedBackActivity.class);
                intent.putExtra("feed_back_keyword_edittext_hint", getResources().getString(R.string.chat_room_list_topic_suggest_title));
                intent.putExtra("feed_back_topbar_title", getResources().getString(R.string.chat_room_list_topic_suggest));
                intent.putExtra("feed_back_keyword_title", getString(R.string.chat_room_topic_suggest_title));
                intent.putExtra("feed_back_detail_title", getString(R.string.chat_room_topic_suggest_content));
                startActivity(intent);
                dismissMenu();
                break;
            case R.id.btn_appeal:
                startActivity(new Intent(ChatRoomListActivity.this, FeedBackActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshAll();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Starts every room query. Their callbacks answer separately, in no set order. The random-room
     * monitor is refreshed only when topicInfo is set.
     */
    private void refreshAll() {
        loadDynamicRooms();
        loadTopicRooms();
        fetchDynamicRooms();
        loadRooms(false);
        onSessionReady();
        loadFriendRooms();
        if (topicInfo != null) {
            RandomRoomMonitor.refresh();
        }
    }

    /**
     * Queries up to 100 rooms with first argument 1, and passes the uptime at request time to
     * RecommendRoomCallback.
     */
    private void fetchDynamicRooms() {
        long start = SystemClock.uptimeMillis();
        try {
            RoomOutlet.queryRoomInfo(1, 0, 0L, 100, new RecommendRoomCallback(ChatRoomListActivity.this, start));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first call it reads the stored own rooms for myUid and shows them at once, then
     * always asks the server for fresh data. createIfEmpty is passed on to MyRoomsCallback.
     */
    final void loadRooms(boolean createIfEmpty) {
        if (currentRoomList == null) {
            currentRoomList = MyRoomsStore.loadMyRooms(this, myUid);
            if (currentRoomList != null) {
                roomAdapter.setExpertRooms(currentRoomList);
            }
        }

        try {
            RoomOutlet.getActiveUserInfo2(new MyRoomsCallback(this, createIfEmpty));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same query as fetchDynamicRooms but with first argument 0, answered through
     * FriendRoomsCallback.
     */
    private void loadFriendRooms() {
        try {
            RoomOutlet.queryRoomInfo(0, 0, 0L, 100, new FriendRoomsCallback(ChatRoomListActivity.this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void onSessionReady() {
    }

    /**
     * The merge is posted to the main handler with copies of both lists, so later changes to
     * dynamicRooms or topicRooms do not reach the posted merge.
     */
    final void checkLoadingDone() {
        BaseLogger.debug(logTag, "checkTopicLoadingDone dynamic:" + dynamicLoadState + " topics:" + topicLoadState);
        // both requests report 2 once loaded
        if (dynamicLoadState == 2 && topicLoadState == 2) {
            List<DynamicRoomInfo> dynamics = new ArrayList<DynamicRoomInfo>();
            if (dynamicRooms != null) {
                dynamics.addAll(dynamicRooms);
            }
            List<TopicRoomInfo> topics = new ArrayList<TopicRoomInfo>();
            if (topicRooms != null) {
                topics.addAll(topicRooms);
            }
            ThreadUtil.getMainHandler().post(new TopicMergeRunnable(this, dynamics, topics));
        }
    }

    /**
     * Marks the dynamic request in flight before the call and resets it to -1 when the service is
     * unbound, so checkLoadingDone will not merge with it.
     */
    private void loadDynamicRooms() {
        try {
            dynamicLoadState = 1;
            GroupLet.getDynamicRoom(new RandomRoomDynamicListener(this));
        } catch (YYServiceUnboundException e) {
            dynamicLoadState = -1;
            e.printStackTrace();
        }
    }

    /**
     * Asks for up to 100 topic rooms starting at 0, with the same state handling as
     * loadDynamicRooms.
     */
    private void loadTopicRooms() {
        try {
            topicLoadState = 1;
            GroupLet.getTopicRoom(0, 100, new TopicInfoListener(this));
        } catch (YYServiceUnboundException e) {
            topicLoadState = -1;
            e.printStackTrace();
        }
    }

    /**
     * Rooms found in the local store get their count from countMap and are merged at once. Only
     * the ids not found are requested from the server through MissingRoomInfosListener. Example:
     * ids [5,9,12] with only 9 cached gives foundRooms [9] and missingRooms [5,12].
     */
    private void loadRoomsByIds(long[] roomIds, final Map<Long, Integer> countMap) {
        Context context = getApplicationContext();
        List<RoomInfo> cachedRooms = ChatRoomUtils.getRoomInfos(context, roomIds);

        long[] foundRooms = new long[cachedRooms.size()];
        int i = 0;
        for (RoomInfo roomInfo : cachedRooms) {
            foundRooms[i] = roomInfo.roomId;
            roomInfo.userCount = countMap.get(roomInfo.roomId);
            i++;
        }

        mergeRooms(cachedRooms, false);

        long[] missingRooms = new long[roomIds.length - foundRooms.length];
        if (missingRooms.length > 0) {
            // binarySearch needs the array sorted, so the found ids are sorted first.
            Arrays.sort(foundRooms);
            int j = 0;
            for (int k = 0; k < roomIds.length; k++) {
                long id = roomIds[k];
                if (Arrays.binarySearch(foundRooms, id) < 0) {
                    missingRooms[j++] = id;
                }
            }
            try {
                RoomOutlet.getRoomInfos2(missingRooms, new MissingRoomInfosListener(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When CallManager already has a current room, it enters that room instead of creating one.
     * Otherwise a confirmation dialog leads to creation through CreateRoomConfirmListener.
     */
    final void createRoom() {
        RoomInfo myRoom = CallManager.getInstance(getApplicationContext()).getRoomInfo();
        if (myRoom != null) {
            enterRoom(myRoom, new CallCallbackListener(this, myRoom));
        } else {
            String title = getResources().getString(R.string.chat_room_room_create_title);
            String msg = getResources().getString(R.string.chat_room_room_create_hit);
            String sure = getResources().getString(R.string.ok);
            String cancel = getResources().getString(R.string.cancel);
            new ConfirmDialog(this, new CreateRoomConfirmListener(this), title, null, msg, cancel, sure).show();
        }
    }

    /**
     * Does nothing for an empty or null contact list or a zero room id. Each contact is invited
     * separately, so an unbound service only logs that one failure and the loop continues. The
     * stat events and the toast follow once after the loop.
     */
    final void inviteContacts(long roomId) {
        if (inviteContacts == null || inviteContacts.size() <= 0 || roomId == 0) {
            return;
        }
        int len = inviteContacts.size();
        for (int i = 0; i < len; i++) {
            try {
                RoomOutlet.inviteUserToRoom(inviteContacts.get(i).uid, roomId, "", null);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VoiceInvite", null);
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "SentVoiceInvite_Friend", null);
        Toast.makeText(ChatRoomListActivity.this, R.string.chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();
    }
}
