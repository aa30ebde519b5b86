package com.yy.iheima.chatroom.random;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.ChatRoomListener;
import com.yy.iheima.chat.call.GroupCallListener;
import com.yy.iheima.chatroom.ChatRoomBaseActivity;
import com.yy.iheima.chatroom.ChatRoomListActivity;
import com.yy.iheima.chatroom.RoomTopicEntry;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.FullScreenNotifyView;
import com.yy.iheima.widget.OperationView;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.faradaj.blurbehind.BlurBehind;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen of a random chat room: the topic, the owner and the eight seats the room's members
 * sit on, the room's events, the dice and the owner's menu. It logs into the room it was sent to,
 * follows the room through CallManager and its RandomChatRoomModel, and leaves the room with an
 * exit animation.
 */
public class RandomChatRoomActivity extends ChatRoomBaseActivity implements RandomChatRoomOnMicFragment.MicListener {
    public static final String TAG = "RandomChatRoomActivity";
    /** The notification of a random room the user is in. */
    static final int NOTIFY_ID = 1009;
    /** The random room being shown, 0 when none. */
    public static long currentRoomId;
    /** The topic picked for the next random room; cleared before a new assignment. */
    static RoomTopicEntry topicStub;

    RandomChatRoomModel roomController;
    RandomRoomGroupController randomRoomHelper;
    RandomChatRoomOnMicFragment micFragment;

    /**
     * Held while micUserStatusMap is dumped to the log.
     */
    final Object seatLock = new Object();
    Map<Short, MicUserStatus> micUserStatusMap = new HashMap<Short, MicUserStatus>();
    /** The seat the user sits on, 0 when none. */
    int mySeatIndex;
    /**
     * False when opened from the room's notification. The login is then skipped and the room is
     * set up as soon as the service is bound.
     */
    boolean needLoginRoom;
    boolean relogining;
    /**
     * Set only by exitRoom. From then on further exitRoom calls do nothing and isClosed is true.
     */
    boolean exiting;
    /**
     * Guards doExitRoom so the logout and finish run once, whether it is reached directly or from
     * the end of the exit animation.
     */
    boolean exitedRoom;
    boolean fromInvitation;
    boolean linkdConnected = true;
    /** True while the room's notification shows. */
    boolean notifyShowing;
    /** The dice may be played (the owner sits on a seat). */
    boolean ownerFlagA;
    /** The user became the owner since the dice last ran. */
    boolean ownerFlagB;
    /**
     * Set in onDestroy. Once set, onStop posts no notification and exitRoom skips its animation.
     */
    private boolean closed;
    private boolean topicAreaVisible = true;
    Bitmap topicBitmap;
    /** Seconds left before a newcomer may speak (the mic stays pending the first 3 s in a random room). */
    int fullScreenPriorityType;
    java.util.TimerTask countdownTask;
    /**
     * Private and never set back to null, so the enter countdown starts at most once per screen.
     */
    private java.util.Timer countdownTimer;

    TextView roomTitleText;
    TextView changeButton;
    View moreButton;
    TextSwitcher roomEventSwitcher;
    OperationView operationView;
    FullScreenNotifyView fullScreenNotify;
    View normalArea;
    View randomHintView;
    View volumeAdjustLayout;

    /**
     * Kept in fields so onDestroy removes the same instances that onCreate added.
     */
    private final ChatRoomListener roomListener = new RandomChatRoomCallback(this);
    private final GroupCallListener groupCallListener = new RandomGroupCallListener(this);
    private final RandomChatRoomModel.RoomStateListener modelListener = new RandomRoomModelListener(this);

    /** Forgets the topic chosen for a random room, before a new assignment. */
    public static void initTopicStub() {
        topicStub = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without the extra, the room is logged into in onServiceBound.
        needLoginRoom = intent.getBooleanExtra("need_login_room", true);
        fromInvitation = intent.getBooleanExtra("from_invitation", false);
        roomController = new RandomChatRoomModel(this);
        RoomInfo room = intent.getParcelableExtra("room_info");
        if (room == null) {
            // The intent from the notification carries no room_info, so the room CallManager
            // currently holds is used.
            room = CallManager.getInstance(getApplicationContext()).getRoomInfo();
        }
        if (room == null) {
            BaseLogger.warn(TAG, "no random room to show");
            // Returns before setContentView, so none of the views or listeners below exist for
            // this screen.
            finish();
            return;
        }
        currentRoomId = room.roomId;
        setContentView(R.layout.activity_random_chat_room);
        roomTitleText = (TextView) findViewById(R.id.tv_random_room_title);
        changeButton = (TextView) findViewById(R.id.btn_random_room_change);
        moreButton = findViewById(R.id.btn_random_room_more);
        roomEventSwitcher = (TextSwitcher) findViewById(R.id.ts_random_room_event);
        roomEventSwitcher.setFactory(new MessageViewFactory(this));
        operationView = (OperationView) findViewById(R.id.ov_random_room_operation);
        OperationClickListener operationListener = new OperationClickListener(this);
        operationView.setOnLeftViewClickListener(operationListener);
        operationView.setOnRightViewClickListener(operationListener);
        fullScreenNotify = (FullScreenNotifyView) findViewById(R.id.full_screen_notify_view);
        normalArea = findViewById(R.id.normal_area);
        normalArea.setOnTouchListener(new TouchStateListener(this));
        randomHintView = findViewById(R.id.tv_random_room_hint);
        volumeAdjustLayout = findViewById(R.id.ll_random_room_volume);
        findViewById(R.id.btn_random_room_topic).setOnClickListener(new TopicToggleClickListener(this));
        findViewById(R.id.btn_random_room_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitRoom(true, true, true);
            }
        });

        micFragment = new RandomChatRoomOnMicFragment();
        micFragment.setRoomModel(roomController);
        micFragment.setListener(this);
        // Does not throw if the state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_random_room_mic, micFragment)
                .commitAllowingStateLoss();

        roomController.addStateListener(modelListener);
        CallManager manager = CallManager.getInstance(getApplicationContext());
        manager.addChatRoomListener(roomListener);
        manager.addGroupCallListener(groupCallListener);
        manager.setRoomActive(true);
        // Uses the intent's room name for now. initRoomAfterLogin writes the title again from the
        // model.
        roomTitleText.setText(getRoomTitlePrefix() + (room.roomName == null ? "" : room.roomName));
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // 0 means the uid is not known yet. If the service call fails it stays 0, and the seat and
        // owner checks require myUid != 0.
        if (myUid == 0) {
            try {
                myUid = ConfigOutlet.getUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        roomController.initRoom();
        // False means the user is still in the room, so the setup runs at once.
        if (needLoginRoom) {
            CallManager.getInstance(getApplicationContext()).loginInsideChatRoom();
        } else {
            initRoomAfterLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is visible again, so the notification goes away. Clearing the flag also keeps
        // a late avatar load from posting it again.
        notifyShowing = false;
        cancelNotification();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a screen that is neither finishing nor destroyed leaves a notification behind.
        if (!closed && !isFinishing()) {
            // The room goes on in the background; its notification brings the user back.
            notifyShowing = true;
            postNotification(NOTIFY_ID, buildCallNotification().build());
        }
    }

    @Override
    protected void onDestroy() {
        // Set first, so callbacks arriving during the teardown see isClosed.
        closed = true;
        if (roomController != null) {
            roomController.removeStateListener(modelListener);
            roomController.release();
        }
        if (randomRoomHelper != null) {
            randomRoomHelper.unregisterGroupCallback();
        }
        if (countdownTimer != null) {
            // A java.util.Timer keeps its thread and task running until cancelled.
            countdownTimer.cancel();
        }
        CallManager manager = CallManager.getInstance(getApplicationContext());
        manager.removeChatRoomListener(roomListener);
        manager.removeGroupCallListener(groupCallListener);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        handleBackAnimation();
    }

    /** Leaves the screen with its animation; the room goes on in the background. */
    final void handleBackAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        animation.setAnimationListener(new ViewHideAnimationListener(this));
        normalArea.startAnimation(animation);
    }

    /** The prefix of the room's title ("random room: "). */
    final String getRoomTitlePrefix() {
        return getString(R.string.random_room_title_prefix);
    }

    final boolean isClosed() {
        // True as soon as an exit has begun, before the screen is destroyed, so animations and
        // seat requests stop from that point.
        return closed || exiting;
    }

    final boolean isTopicAreaVisible() {
        return topicAreaVisible;
    }

    /** Shows or hides the topic area above the seats. */
    final void toggleTopicArea(View area) {
        topicAreaVisible = !topicAreaVisible;
        View topicArea = findViewById(R.id.ll_random_room_topic);
        if (topicArea != null) {
            // The flag flips even when the area is not found.
            topicArea.setVisibility(topicAreaVisible ? View.VISIBLE : View.GONE);
        }
    }

    final void onLoginSuccess() {
        BaseLogger.info(TAG, "random room login ok " + currentRoomId);
        hideProgress();
    }

    final void onReloginSuccess() {
        hideProgress();
        // After a new login, the seats are fetched again.
        CallManager.getInstance(getApplicationContext()).getChatRoomMicStatus(roomController.getRoomId());
    }

    /** After the login: the seats are asked for and the group helper of the room is set up. */
    final void initRoomAfterLogin() {
        long roomId = roomController.getRoomId();
        // Built only once. Later calls keep the room id and owner from the first call.
        if (randomRoomHelper == null) {
            randomRoomHelper = new RandomRoomGroupController(this, roomId, roomController.getOwnerUid(), roomController);
        }
        CallManager.getInstance(getApplicationContext()).getChatRoomMicStatus(roomId);
        roomController.requestRoomOwner();
        roomController.requestGiftCount();
        loadMyAvatar();
        startEnterCountdown();
        String name = roomController.getRoomName();
        roomTitleText.setText(getRoomTitlePrefix() + (name == null ? "" : name));
    }

    /** Counts down the seconds before a newcomer may speak, once a second. */
    private void startEnterCountdown() {
        // Starts once, and only while CallManager reports the mic as pending.
        if (countdownTimer != null || !CallManager.getInstance(getApplicationContext()).isMicPending()) {
            return;
        }
        // 3 is the number of seconds to start from. The task runs at once and then every 1000 ms.
        fullScreenPriorityType = 3;
        moreButton.setEnabled(false);
        countdownTask = new EnterRoomTimerTask(this);
        countdownTimer = new java.util.Timer("random-room-enter");
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /** The room asked for its password again: it is typed and the room is entered with it. */
    final void reloginRoom(RoomInfo room) {
        // Set before the password is asked for, and again in enterRoom when it is sent.
        relogining = true;
        ConfirmDialog dialog = new ConfirmDialog(this, new InputDialogConfirmListener(this, room),
                getString(R.string.chat_room_dialog_title), null, getString(R.string.chat_room_room_name_lock_hit),
                getString(R.string.cancel), getString(R.string.ok));
        dialog.show();
    }

    /** Enters the room again with the password typed. */
    static void enterRoom(RandomChatRoomActivity activity, RoomInfo room, String password) {
        activity.relogining = true;
        // The user logs in as owner when the room's owner is myUid. A null password is sent as "".
        CallManager.getInstance(activity.getApplicationContext()).loginChatRoom(room.ownerUid == activity.myUid,
                room.roomId, password == null ? "" : password, (byte) 0, 0);
    }

    /** The seats of another room arrived: this screen's room is no longer the current one. */
    final void onDiffMicRoomStateChanged(long roomId) {
        BaseLogger.warn(TAG, "seats of room " + roomId + " while in " + roomController.getRoomId());
        RoomInfo current = CallManager.getInstance(getApplicationContext()).getRoomInfo();
        // Leaves only when CallManager's current room is missing or is another room; otherwise the
        // stray seats are just logged. All three false: no animation, no notice to the room, no
        // return to the list.
        if (current == null || current.roomId != roomController.getRoomId()) {
            exitRoom(false, false, false);
        }
    }

    /** The seats changed: the user's seat, the dice and the model follow. */
    final void onMicRoomStateChanged(Map<Short, MicUserStatus> seats) {
        // 0 means no seat. If the uid appears on several seats, the last one iterated wins, and
        // HashMap order is unspecified.
        int seat = 0;
        for (Map.Entry<Short, MicUserStatus> entry : seats.entrySet()) {
            if (entry.getValue() != null && entry.getValue().uid == myUid && myUid != 0) {
                seat = entry.getKey();
            }
        }
        mySeatIndex = seat;
        roomController.setMicStatus(seats);
        ownerFlagA = roomController.isOwnerOnMic();
        operationView.setDiceEnabled(ownerFlagA);
    }

    final void refreshMicSeats() {
        if (micFragment != null) {
            micFragment.refresh();
        }
    }

    /** Finds who started or stopped speaking between two seat maps. */
    final void updateSpeakers(Map<Short, MicUserStatus> oldSeats, Map<Short, MicUserStatus> newSeats) {
        // A null new map changes nothing. A null old map counts every occupied seat as changed.
        if (newSeats == null) {
            return;
        }
        for (Map.Entry<Short, MicUserStatus> entry : newSeats.entrySet()) {
            MicUserStatus before = oldSeats == null ? null : oldSeats.get(entry.getKey());
            MicUserStatus now = entry.getValue();
            // One delayed refresh covers any number of changes. For example, seat 1 with uid 5
            // going from status 0 to 1 triggers it. Seats that emptied or disappeared trigger
            // nothing.
            if (now != null && (before == null || before.uid != now.uid || before.status != now.status)) {
                if (micFragment != null) {
                    micFragment.refreshMicDelayed();
                }
                return;
            }
        }
    }

    /**
     * A user without a seat who wants to speak asks for one again; with force the request goes
     * at once, otherwise after a short delay.
     */
    final void checkIfNeedSpeakAgain(boolean force) {
        // A closed screen, a seated user and the owner never ask again.
        if (isClosed() || mySeatIndex > 0 || roomController.getOwnerUid() == myUid) {
            return;
        }
        if (force) {
            // From no seat (0) to seat 1.
            sendSeatMove(this, roomController.getRoomId(), (short) 0, (short) 1);
        } else {
            mainHandler.postDelayed(new SeatRetryTask(this), 2000);
        }
    }

    /** Asks to move from one seat to another (0: from no seat); mic operation 1 takes a seat. */
    static void sendSeatMove(RandomChatRoomActivity activity, long roomId, short fromSeat, short toSeat) {
        try {
            GroupLet.userMicOperate(roomId, toSeat, 1, 0);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "seat move: service unbound");
        }
    }

    /** The owner changed: the flags, the owner's icon and the owner's menu follow. */
    static void onOwnerChanged(RandomChatRoomActivity activity, int ownerUid, boolean withDelay) {
        // The model gets the new owner first, and refreshOwnerStatus then reads it through
        // isOwnerOnMic.
        activity.roomController.setRoomOwnerUid(ownerUid);
        activity.refreshOwnerStatus(ownerUid);
    }

    final void refreshOwnerStatus(int ownerUid) {
        boolean selfOwner = ownerUid == myUid && myUid != 0;
        // Only raised here, the first time the user is seen as owner.
        if (selfOwner && !ownerFlagB) {
            ownerFlagB = true;
        }
        ownerFlagA = roomController.isOwnerOnMic();
        operationView.setDiceEnabled(ownerFlagA);
        // Only the owner sees the change button.
        changeButton.setVisibility(selfOwner ? View.VISIBLE : View.GONE);
    }

    /** Loads the user's own avatar, the picture the flower animation is blurred from. */
    final void loadMyAvatar() {
        SimpleChatRoomMemberInfoStruct me = roomController.getMemberInfo(myUid);
        if (me != null && !TextUtils.isEmpty(me.headiconUrl)) {
            com.yy.iheima.image.ImageCacheManager.getInstance().getAvatarLoader().get(me.headiconUrl,
                    new AvatarLoadListener(this));
        }
    }

    /** A flower was given to uid (nickNames: who got it): the send-flower animation plays. */
    @Override
    public void onUserSelected(int uid, String nickNames) {
        if (isClosed()) {
            return;
        }
        // With no picture to blur, the animation plays without a background bitmap.
        if (topicBitmap == null) {
            showFullScreenAnimation(this, 1, nickNames, null);
            return;
        }
        // Blur radius 10, with an overlay of 0x66000000, which is black at alpha 0x66 (about 40%).
        BlurBehind.getInstance().execute(this, topicBitmap, topicBitmap.getWidth(), topicBitmap.getHeight(),
                new BlurBitmapCallback(this, 1, nickNames), 10, 0x66000000);
    }

    /** Writes the speaker, mic and seat state to the log. */
    final void logSpeakerStatus() {
        CallManager manager = CallManager.getInstance(getApplicationContext());
        synchronized (seatLock) {
            BaseLogger.info(TAG, "room " + currentRoomId + " speaker on:" + manager.isSpeakerOn() + " mic muted:"
                    + manager.isRecorderMuted() + " my seat:" + mySeatIndex + " seats:"
                    + MicUserStatus.dumpMicStatus(micUserStatusMap));
        }
    }

    /** Loads the owner's avatar for the room's notification. */
    final void loadOwnerIcon(String url) {
        updateNotificationIcon(this, url);
    }

    static void updateNotificationIcon(RandomChatRoomActivity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.yy.iheima.image.ImageCacheManager.getInstance().getAvatarLoader().get(url, new NotificationAvatarLoadListener(activity));
    }

    /** The notification that brings the user back to the room. */
    final NotificationCompat.Builder buildCallNotification() {
        Intent intent = new Intent(this, RandomChatRoomActivity.class);
        // Reopening from the notification skips the login. SINGLE_TOP reuses this screen when it
        // is already on top.
        intent.putExtra("need_login_room", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The same request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras.
        android.app.PendingIntent pending = android.app.PendingIntent.getActivity(this, NOTIFY_ID, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        String name = roomController == null ? null : roomController.getRoomName();
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.random_chat_room_lable)
                .setContentTitle(getRoomTitlePrefix() + (name == null ? "" : name))
                .setContentIntent(pending)
                .setOngoing(true);
    }

    final void postNotification(int id, android.app.Notification notification) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With no NotificationManager, nothing is posted.
        if (manager != null) {
            manager.notify(id, notification);
        }
    }

    /** Posts the notification with the owner's avatar as its large icon. */
    static void postNotification(RandomChatRoomActivity activity, Bitmap avatar, int id, android.app.Notification notification) {
        // A null avatar posts the notification without a large icon.
        if (avatar != null) {
            notification.largeIcon = avatar;
        }
        activity.postNotification(id, notification);
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }

    /** Drops the invitation the user came in by. */
    final void clearInvitation() {
        fromInvitation = false;
        CallManager.getInstance(getApplicationContext()).clearInviteNotification(true);
    }

    /** Plays the full-screen animation (flower, new owner) over the room. */
    static void showFullScreenAnimation(RandomChatRoomActivity activity, int type, String tag, Bitmap bitmap) {
        if (activity.isClosed()) {
            return;
        }
        // 1 sends a flower, 2 receives one, and any other type plays the new-owner animation.
        switch (type) {
            case 1:
                activity.fullScreenNotify.playSendFlower(bitmap, tag);
                break;
            case 2:
                activity.fullScreenNotify.playReceiveFlower(bitmap, tag);
                break;
            default:
                activity.fullScreenNotify.playBeingOwner(bitmap);
                break;
        }
    }

    final void showDiceDialog() {
        operationView.show();
    }

    final void stopDice() {
        operationView.resetDice();
    }

    /** The owner's menu: rename the room or make a group of its members. */
    final void showOwnMenu() {
        RenameDialogListener listener = new RenameDialogListener(this, null);
        ConfirmDialog rename = new ConfirmDialog(this, listener, getString(R.string.room_create_my_room_title),
                roomController.getRoomName(), null, getString(R.string.cancel), getString(R.string.ok));
        // The listener gets the dialog after it is built, because the dialog constructor itself
        // takes the listener.
        listener.dialog = rename;
        rename.show();
    }

    /**
     * Leaves the room: with animate the exit animation plays first; notify tells the room; back
     * returns to the room list.
     */
    final void exitRoom(boolean animate, boolean notify, boolean back) {
        // A second call is ignored, even with other arguments.
        if (exiting) {
            return;
        }
        exiting = true;
        // The animation plays only if asked for and the screen is not destroyed. Otherwise the
        // room is left at once.
        if (animate && fullScreenNotify != null && !closed) {
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(300);
            animation.setAnimationListener(new RoomAnimationEndListener(this, animate, notify, back));
            normalArea.startAnimation(animation);
        } else {
            doExitRoom(animate, notify, back);
        }
    }

    final void doExitRoom(boolean animate, boolean notify, boolean back) {
        // Runs once, so the logout and finish happen a single time.
        if (exitedRoom) {
            return;
        }
        exitedRoom = true;
        cancelNotification();
        CallManager.getInstance(getApplicationContext()).logoutRandomRoom(roomController.getRoomId(), false, !notify);
        // 0 marks that no random room is shown.
        currentRoomId = 0;
        if (back) {
            // The room list is started before this screen finishes.
            startActivity(new Intent(this, ChatRoomListActivity.class));
        }
        finish();
    }

    /** The room was entered: the room is set up as after a login. */
    final void enterRoom() {
        hideProgress();
        initRoomAfterLogin();
    }
}
