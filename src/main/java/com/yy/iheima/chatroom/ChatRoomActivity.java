package com.yy.iheima.chatroom;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.ChatRoomListener;
import com.yy.iheima.chat.call.GroupCallListener;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.ppt.PptPlayFragment;
import com.yy.sdk.module.ppt.StorePptInfo;
import com.yy.iheima.widget.CircledAvatarImageView;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.iheima.widget.topbar.RoomTopBar;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.outlet.GroupLet;
import com.yy.sdk.outlet.RoomOutlet;
import com.yy.sdk.protocol.chatroom.MicUserStatus;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.sdk.util.BaseLogger;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.sdk.service.NotificationHelper;
import com.yy.yymeet.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen of an ordinary chat room: the owner's seat, the eight mic seats, the text chat, the
 * owner's menu (rename, lock, settings, PPT) and the mic buttons. It joins the room when asked to,
 * follows the room's events through CallManager and leaves or keeps the room when it closes.
 */
public class ChatRoomActivity extends ChatRoomBaseActivity implements View.OnClickListener {
    public static final String LOG_TAG = "ChatRoomActivity";
    /** Request code of the PPT list opened from the owner's menu. */
    static final int REQUEST_PPT = 4100;

    RoomInfo roomInfo;
    SpecialRoomInfo specialRoomInfo;
    boolean isOwInRoom;
    boolean joiningRoom;
    boolean quittingRoom;
    boolean kicked;
    boolean netError;
    boolean finishing;
    boolean ownerInfoShown;
    /** The notification of the room the user is in. */
    static final int NOTIFY_ID = 1009;

    boolean micMapReady;
    /** The event of the last seat status pushed for this room. */
    int seatStatus;
    /** The seat the user is on, 0 when on none. */
    int mySeat;
    /** The seat the user asked for and waits on, 0 when none. */
    int queuedSeat;
    private boolean roomVisible;
    /** True while the user is in the room shown here; its notification is posted only then. */
    boolean active = true;
    private boolean joinPasswordDialogLocked;
    private boolean pptFullscreen;

    /**
     * Held while takeFreeSeat scans micUserStatusMap for a free seat.
     */
    final Object micLock = new Object();
    Map<Short, MicUserStatus> micUserStatusMap = new HashMap<Short, MicUserStatus>();
    List<Integer> adminUids = new ArrayList<Integer>();

    RoomTopBar topBar;
    CircledAvatarImageView ownerAvatar;
    TextView ownerNameView;
    View ownerPressView;
    TextView muteMicView;
    TextView onlyAdminsSpeakView;
    View memberOnMicView;
    View memberOffMicView;
    View cancelQueueView;
    View moreView;
    View inviteFriendView;
    View ownerMenuLayout;
    View volumeLayout;
    View newMsgTips;
    private View pptContainer;

    ChatRoomTimeLineFragment timelineFragment;
    ChatRoomOnMicFragment onMicFragment;
    private PptPlayFragment pptFragment;

    private final ChatRoomListener callListener = new ChatRoomCallListener(this);
    private final GroupCallListener groupCallListener = new ChatRoomGroupCallListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            roomInfo = extras.getParcelable("room_info");
            specialRoomInfo = extras.getParcelable("special_room_info");
            isOwInRoom = extras.getBoolean("is_ow_in_room", false);
            joiningRoom = extras.getBoolean("need_login_room", false);
        }
        // A special room is turned into a RoomInfo of type 1, with its fields copied one by one.
        if (roomInfo == null && specialRoomInfo != null) {
            roomInfo = new RoomInfo();
            roomInfo.roomId = specialRoomInfo.roomId;
            roomInfo.ownerUid = specialRoomInfo.owner;
            roomInfo.roomName = specialRoomInfo.roomName;
            roomInfo.userCount = specialRoomInfo.userCount;
            roomInfo.isLocked = specialRoomInfo.isLocked;
            roomInfo.type = 1;
        }
        // Falls back to the room CallManager holds. The notification's intent carries no extras,
        // so a new screen opened from it takes this path.
        if (roomInfo == null) {
            roomInfo = CallManager.getInstance(getApplicationContext()).getRoomInfo();
        }
        // With no room at all, the screen closes before any view is set. Past this point roomInfo
        // is never null, and later methods rely on that.
        if (roomInfo == null) {
            BaseLogger.warn(LOG_TAG, "no room to show");
            finish();
            return;
        }
        setContentView(R.layout.activity_chat_room);
        bindViews();
        addFragments();
        CallManager manager = CallManager.getInstance(getApplicationContext());
        manager.addChatRoomListener(callListener);
        manager.addGroupCallListener(groupCallListener);
        // The listeners are added only once a room is known, and they are removed in onDestroy.
        manager.setRoomActive(true);
    }

    private void bindViews() {
        topBar = (RoomTopBar) findViewById(R.id.chatroom_topbar);
        topBar.setTitle(roomTitle());
        final RoomTopBar.TopBarListener barListener = new ChatRoomTopBarListener(this);
        topBar.findViewById(R.id.img_right1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barListener.onMembersClick();
            }
        });
        topBar.findViewById(R.id.img_right2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barListener.onMoreClick();
            }
        });
        ownerAvatar = (CircledAvatarImageView) findViewById(R.id.iv_chatroom_owner_avatar);
        ownerNameView = (TextView) findViewById(R.id.tv_chatroom_owner_name);
        ownerPressView = findViewById(R.id.fl_chatroom_owner);
        ownerPressView.setOnClickListener(this);
        muteMicView = (TextView) findViewById(R.id.tv_chatroom_mute_mic);
        muteMicView.setOnClickListener(this);
        onlyAdminsSpeakView = (TextView) findViewById(R.id.tv_chatroom_only_admins_speak);
        memberOnMicView = findViewById(R.id.btn_chatroom_on_mic);
        memberOnMicView.setOnClickListener(this);
        memberOffMicView = findViewById(R.id.btn_chatroom_off_mic);
        memberOffMicView.setOnClickListener(this);
        cancelQueueView = findViewById(R.id.btn_chatroom_cancel_queue);
        cancelQueueView.setOnClickListener(this);
        moreView = findViewById(R.id.tv_chatroom_more);
        moreView.setOnClickListener(this);
        inviteFriendView = findViewById(R.id.tv_chatroom_invite_friend);
        inviteFriendView.setOnClickListener(this);
        ownerMenuLayout = findViewById(R.id.ll_chatroom_owner_menu);
        findViewById(R.id.tv_chatroom_menu_rename).setOnClickListener(new ButtonClickListener(this));
        findViewById(R.id.tv_chatroom_menu_lock).setOnClickListener(this);
        findViewById(R.id.tv_chatroom_menu_setting).setOnClickListener(this);
        findViewById(R.id.tv_chatroom_menu_ppt).setOnClickListener(this);
        volumeLayout = findViewById(R.id.ll_chatroom_volume);
        newMsgTips = findViewById(R.id.tv_chatroom_new_msg_tips);
        newMsgTips.setOnClickListener(new ChatRoomClickListener(this));
        pptContainer = findViewById(R.id.fl_chatroom_ppt_container);
        // && binds before ||, so the user counts as owner by uid match, or when is_ow_in_room is
        // set and myUid is still 0.
        boolean owner = roomInfo.ownerUid == myUid || isOwInRoom && myUid == 0;
        moreView.setVisibility(owner ? View.VISIBLE : View.GONE);
        inviteFriendView.setVisibility(owner ? View.GONE : View.VISIBLE);
    }

    private void addFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        timelineFragment = new ChatRoomTimeLineFragment();
        onMicFragment = new ChatRoomOnMicFragment();
        onMicFragment.setRoomId(roomInfo.roomId);
        ft.replace(R.id.fl_chatroom_mic_container, onMicFragment);
        ft.replace(R.id.fl_chatroom_text_container, timelineFragment);
        // Allowing state loss keeps a commit made after the state is saved from throwing.
        ft.commitAllowingStateLoss();
    }

    private String roomTitle() {
        if (!TextUtils.isEmpty(roomInfo.roomName)) {
            return roomInfo.roomName;
        }
        return getString(R.string.chat_room_room);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        if (roomInfo == null) {
            return;
        }
        // need_login_room means the room must still be logged into; otherwise the room is taken as
        // already entered.
        if (joiningRoom) {
            CallManager.getInstance(getApplicationContext()).loginChatRoom(roomInfo.ownerUid == myUid,
                    roomInfo.roomId, "", (byte) 0, 0);
        } else {
            enterRoom();
        }
        updateOwInfo();
        // Fresh room info is asked for whichever way the room was reached.
        joinRoomNet(roomInfo.roomId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        roomVisible = true;
        // Back on screen, the room's notification is no longer needed.
        cancelNotification();
    }

    @Override
    protected void onPause() {
        roomVisible = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The room goes on in the background: its notification (with the owner's avatar once
        // loaded) brings the user back.
        if (active && !isFinishing() && roomInfo != null
                && CallManager.getInstance(getApplicationContext()).getRoomInfo() != null) {
            postNotification(NOTIFY_ID, buildCallNotification().build());
            SimpleChatRoomMemberInfoStruct owner = ChatRoomMemberInfosCacheHelper.getInstance().getMemberInfo(roomInfo.ownerUid);
            if (owner != null && !TextUtils.isEmpty(owner.headiconUrl)) {
                // The notification is first posted without the avatar. The loader's callback
                // brings the owner's avatar in once it is loaded.
                ImageCacheManager.getInstance().getAvatarLoader().get(owner.headiconUrl, new NotificationIconCallback(this));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the screen removes the room's notification, even when the room is kept.
        active = false;
        cancelNotification();
        // Once set, this makes later handleLoginCallback and refreshRoom calls do nothing.
        finishing = true;
        CallManager manager = CallManager.getInstance(getApplicationContext());
        manager.removeChatRoomListener(callListener);
        manager.removeGroupCallListener(groupCallListener);
        super.onDestroy();
    }

    /** The notification of the room the user is in; it opens this screen again. */
    final NotificationCompat.Builder buildCallNotification() {
        Intent intent = new Intent(this, ChatRoomActivity.class);
        // SINGLE_TOP reuses this screen when it is on top instead of stacking another.
        // FLAG_UPDATE_CURRENT replaces any earlier intent under NOTIFY_ID, and newer Android
        // requires a mutability flag such as FLAG_IMMUTABLE.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(this, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this)
                .setSmallIcon(NotificationHelper.getSmallIcon())
                .setContentTitle(roomInfo == null || roomInfo.roomName == null ? getString(R.string.chat_room_room) : roomInfo.roomName)
                .setContentIntent(pending)
                .setOngoing(true);
    }

    final void postNotification(int id, Notification notification) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, notification);
        }
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }

    @Override
    public void onBackPressed() {
        // While a PPT is open, back closes the PPT instead of asking about the room.
        if (pptFragment != null) {
            pptFragment.removeFragment();
            return;
        }
        handleBack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_chatroom_on_mic) {
            takeFreeSeat();
        } else if (id == R.id.btn_chatroom_off_mic) {
            quitSeat();
        } else if (id == R.id.btn_chatroom_cancel_queue) {
            // Reason 1 marks a queued request being withdrawn. queuedSeat is cleared even when the
            // call fails.
            if (queuedSeat > 0) {
                cancelTopMic(roomInfo.roomId, queuedSeat, (short) 1);
                queuedSeat = 0;
            }
            cancelQueueView.setVisibility(View.GONE);
            memberOnMicView.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_chatroom_mute_mic) {
            CallManager manager = CallManager.getInstance(getApplicationContext());
            // Toggles the recorder, and the icon follows the new state.
            boolean mute = !manager.isRecorderMuted();
            manager.muteAudio(mute);
            muteMicView.setCompoundDrawablesWithIntrinsicBounds(0,
                    mute ? R.drawable.chatroom_menu_mute_pressed : R.drawable.chatroom_menu_mute_normal, 0, 0);
        } else if (id == R.id.tv_chatroom_more) {
            ownerMenuLayout.setVisibility(ownerMenuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_chatroom_invite_friend) {
            Intent intent = new Intent(this, ChatRoomMemberActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_chatroom_menu_lock) {
            onOwnerMenuAction(2);
        } else if (id == R.id.tv_chatroom_menu_setting) {
            onOwnerMenuAction(3);
        } else if (id == R.id.tv_chatroom_menu_ppt) {
            onOwnerMenuAction(4);
        }
    }

    /** The owner's menu: 1 rename, 2 lock or unlock, 3 settings, 4 PPT. */
    final void onOwnerMenuAction(int action) {
        hideOwMenu();
        switch (action) {
            case 1: {
                ChatRoomRenameInputListener listener = new ChatRoomRenameInputListener(this, null);
                ConfirmDialog dialog = new ConfirmDialog(this, listener, getString(R.string.room_create_my_room_title),
                        roomInfo.roomName, null, getString(R.string.cancel), getString(R.string.ok));
                listener.dialog = dialog;
                dialog.show();
                break;
            }
            case 2:
                // A room with isLocked == 1 asks before unlocking. Otherwise the lock dialog
                // opens, unless one is already open.
                if (roomInfo.isLocked == 1) {
                    CommonDialog dialog = new CommonDialog(this);
                    dialog.setMessage(R.string.chat_room_room_name_unlock_hit);
                    dialog.setPositiveButton(getString(R.string.ok), new ConfirmClickListener(this, dialog));
                    dialog.setNegativeButton(getString(R.string.cancel), null);
                    dialog.show();
                } else if (!joinPasswordDialogLocked) {
                    showLockDialog();
                }
                break;
            case 3: {
                Intent intent = new Intent(this, ChatRoomSettingActivity.class);
                intent.putExtra("roomInfo", (android.os.Parcelable) roomInfo);
                startActivity(intent);
                break;
            }
            case 4:
                startActivityForResult(new Intent(this, com.yy.iheima.ppt.PptListActivity.class)
                        .putExtra("extra_room_id", roomInfo.roomId), REQUEST_PPT);
                break;
            default:
                break;
        }
    }

    private void showLockDialog() {
        PasswordDialogListener listener = new PasswordDialogListener(this, null);
        ConfirmDialog dialog = new ConfirmDialog(this, listener,
                getString(R.string.chat_room_room_name_lock_title), null,
                getString(R.string.chat_room_room_name_lock_hit), getString(R.string.cancel), getString(R.string.ok));
        listener.dialog = dialog;
        // Set before show and cleared on dismiss, so a second tap cannot open a second lock
        // dialog.
        setJoinPasswordDialogLocked(true);
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                setJoinPasswordDialogLocked(false);
            }
        });
        dialog.show();
    }

    final void setJoinPasswordDialogLocked(boolean locked) {
        joinPasswordDialogLocked = locked;
    }

    final void hideOwMenu() {
        if (ownerMenuLayout != null) {
            ownerMenuLayout.setVisibility(View.GONE);
        }
    }

    /** Back: the user chooses between keeping the room in the background and leaving it. */
    final void handleBack() {
        hideOwMenu();
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.addItem(getString(R.string.chat_room_tap_to_back_call));
        dialog.addItem(getString(R.string.chatroom_ow_exit_dialog_title));
        dialog.setListener(new ChatRoomBackDialogListener(this));
        dialog.show();
    }

    /** Leaves the room (or, when the server already put the user out, just closes) and finishes. */
    final void handleLoginCallback(boolean leave) {
        // Only the first call does anything. onDestroy also sets the flag, so calls after destroy
        // do nothing either.
        if (finishing) {
            return;
        }
        finishing = true;
        hideProgress();
        // leave is false when the user is already out of the room, and then no logout is sent.
        if (leave && roomInfo != null) {
            CallManager.getInstance(getApplicationContext()).logoutRoom(roomInfo.roomId);
        }
        finish();
    }

    /** The room was entered: the views are set up for the user's role and the seats are asked for. */
    final void enterRoom() {
        // Cleared so the room is not logged into again.
        joiningRoom = false;
        CallManager manager = CallManager.getInstance(getApplicationContext());
        manager.setRoomInfo(roomInfo);
        ChatRoomUtils.addRoomRead(getApplicationContext(), roomInfo.roomId);
        manager.getChatRoomMicStatus(roomInfo.roomId);
        topBar.setTitle(roomTitle());
        updateOwInfo();
    }

    /** A password is asked for a locked room; the room is entered again with it. */
    final void verifyPasswordAndJoinChatRoom(RoomInfo room) {
        hideProgress();
        ConfirmDialog dialog = new ConfirmDialog(this, new RoomPasswordInputListener(this, room),
                getString(R.string.chat_room_dialog_title), null, getString(R.string.chat_room_room_name_lock_hit),
                getString(R.string.cancel), getString(R.string.ok));
        dialog.show();
    }

    /** An event of another room arrived: this screen's room is no longer the current one. */
    final void handleRoomMismatch(long roomId) {
        BaseLogger.warn(LOG_TAG, "event of room " + roomId + " while showing " + roomInfo.roomId);
        RoomInfo current = CallManager.getInstance(getApplicationContext()).getRoomInfo();
        // The screen closes only when CallManager has no room or holds another one. If it still
        // holds this room, the event is only logged.
        if (current == null || current.roomId != roomInfo.roomId) {
            handleLoginCallback(false);
        }
    }

    /** Asks the server for the room's fresh info. */
    final void joinRoomNet(long roomId) {
        try {
            // With the service unbound, nothing is asked and the warning is the only trace.
            RoomOutlet.getRoomInfos2(new long[] {roomId}, new ChatRoomCallback(this));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(LOG_TAG, "joinRoomNet: service unbound");
        }
    }

    /** The room was left and joined again: the seats and info are asked for anew. */
    final void refreshRoom() {
        if (finishing || roomInfo == null) {
            return;
        }
        CallManager.getInstance(getApplicationContext()).getChatRoomMicStatus(roomInfo.roomId);
        joinRoomNet(roomInfo.roomId);
    }

    /** Finds the user's seat in the seat map. */
    final void updateFreeSeats() {
        int seat = 0;
        for (Map.Entry<Short, MicUserStatus> entry : micUserStatusMap.entrySet()) {
            // myUid 0 never matches, so an unknown user holds no seat. If one uid sits on several
            // seats, the last entry iterated wins.
            if (entry.getValue() != null && entry.getValue().uid == myUid && myUid != 0) {
                seat = entry.getKey();
            }
        }
        mySeat = seat;
        // A queued request ends once the user sits on the seat it asked for.
        if (mySeat > 0 && queuedSeat == mySeat) {
            queuedSeat = 0;
        }
    }

    /** The hint that only admins may speak, shown to members who are neither owner nor admin. */
    final void updateOnlyAdminSpeakView(TextView view) {
        if (view == null) {
            return;
        }
        // Owners and admins never see the hint.
        boolean privileged = roomInfo.ownerUid == myUid || adminUids.contains(myUid);
        boolean forbidden = CallManager.getInstance(getApplicationContext()).isTextChatForbidden();
        view.setVisibility(forbidden && !privileged ? View.VISIBLE : View.GONE);
    }

    final void updateMicsDisplay(Map<Short, MicUserStatus> map) {
        if (onMicFragment != null) {
            onMicFragment.setMicStatuses(map);
        }
    }

    final void refreshMicsDisplay(Map<Short, MicUserStatus> map) {
        updateMicsDisplay(map);
    }

    /** The buttons of a member who is not the owner follow the user's seat. */
    final void updateSeatToView(Map<Short, MicUserStatus> map) {
        // The owner's own buttons are never changed here.
        if (roomInfo.ownerUid == myUid) {
            return;
        }
        if (mySeat > 0) {
            memberOnMicView.setVisibility(View.GONE);
            cancelQueueView.setVisibility(View.GONE);
            memberOffMicView.setVisibility(View.VISIBLE);
        } else if (queuedSeat > 0) {
            memberOnMicView.setVisibility(View.GONE);
            cancelQueueView.setVisibility(View.VISIBLE);
            memberOffMicView.setVisibility(View.GONE);
        } else {
            memberOnMicView.setVisibility(View.VISIBLE);
            cancelQueueView.setVisibility(View.GONE);
            memberOffMicView.setVisibility(View.GONE);
        }
    }

    /** The ripple on the user's own avatar while on a seat with the mic open. */
    final void updateOnMicAnim() {
        boolean speaking = mySeat > 0 && !CallManager.getInstance(getApplicationContext()).isRecorderMuted();
        // Only the owner's avatar ripples here; for other users this does nothing.
        if (roomInfo.ownerUid == myUid && ownerAvatar != null) {
            if (speaking) {
                ownerAvatar.startRipple();
            } else {
                ownerAvatar.stopRipple();
            }
        }
    }

    private void takeFreeSeat() {
        synchronized (micLock) {
            // Seats 1 to 8 are scanned in order, and the first seat with no status or uid 0 is
            // taken.
            for (short seat = 1; seat <= 8; seat++) {
                MicUserStatus status = micUserStatusMap.get(seat);
                if (status == null || status.uid == 0) {
                    queuedSeat = seat;
                    break;
                }
            }
        }
        // The seats-full toast is shown only when no free seat was found and no seat was queued
        // before.
        if (queuedSeat == 0) {
            Toast.makeText(this, R.string.chat_room_invite_member_on_mic_exceed, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Mic operation 1 takes a seat.
            GroupLet.userMicOperate(roomInfo.roomId, queuedSeat, 1, 0);
            memberOnMicView.setVisibility(View.GONE);
            cancelQueueView.setVisibility(View.VISIBLE);
        } catch (YYServiceUnboundException e) {
            // On failure the queued seat is forgotten and the buttons are left unchanged.
            queuedSeat = 0;
            BaseLogger.warn(LOG_TAG, "take seat: service unbound");
        }
    }

    /** Gives back a seat asked for or held; mic operation 2 releases a seat. */
    final void cancelTopMic(long roomId, int seat, short reason) {
        try {
            GroupLet.userMicOperate(roomId, seat, 2, reason);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(LOG_TAG, "cancel seat: service unbound");
        }
    }

    /** Leaves the user's seat and closes the mic. */
    final void quitSeat() {
        if (mySeat > 0) {
            // Reason 0 is used here; withdrawing a queued request uses 1.
            cancelTopMic(roomInfo.roomId, mySeat, (short) 0);
        }
        // The seat is cleared and the mic muted locally, even when there was no seat or the
        // release call failed.
        mySeat = 0;
        CallManager.getInstance(getApplicationContext()).muteAudio(true);
        updateSeatToView(micUserStatusMap);
        updateOnMicAnim();
    }

    /** Shows the owner's avatar and name, from the contacts or the member cache. */
    final void updateOwInfo() {
        SimpleContactStruct owner = getContact(roomInfo.ownerUid);
        if (owner != null) {
            // setGender gets true only for the string "1".
            ownerAvatar.setGender("1".equals(owner.gender));
            if (owner.headiconUrl != null) {
                ownerAvatar.setOriginImage(owner.headiconUrl);
            }
            ownerNameView.setText(owner.displayname);
            ownerInfoShown = true;
        }
        // INVISIBLE keeps the avatar's space in the layout when it is hidden.
        ownerAvatar.setVisibility(isOwInRoom || roomInfo.ownerUid == myUid ? View.VISIBLE : View.INVISIBLE);
    }

    /** A member as a contact struct: a friend's, or one made from the member cache; null if unknown. */
    final SimpleContactStruct getContact(int uid) {
        // A friend's entry comes first. Failing that, a contact is made from the member cache,
        // with name as the fallback when displayName is empty.
        SimpleContactStruct friend = ContactPool.getInstance().getFriendByUid(uid);
        if (friend != null) {
            return friend;
        }
        SimpleChatRoomMemberInfoStruct member = ChatRoomMemberInfosCacheHelper.getInstance().getMemberInfo(uid);
        if (member == null) {
            return null;
        }
        SimpleContactStruct contact = new SimpleContactStruct();
        contact.uid = uid;
        contact.displayname = TextUtils.isEmpty(member.displayName) ? member.name : member.displayName;
        contact.gender = member.gender;
        contact.headiconUrl = member.headiconUrl;
        return contact;
    }

    final void updateAdminView(List<Integer> admins) {
        // A null list becomes an empty one. The view is updated through uiHandler, so callers need
        // not be on the UI thread.
        uiHandler.post(new UpdateAdminViewRunnable(this, admins == null ? new ArrayList<Integer>() : admins));
    }

    final boolean isRoomActive() {
        return CallManager.getInstance(getApplicationContext()).isRoomActive();
    }

    final boolean isRoomVisible() {
        return roomVisible;
    }

    /** Opens the text chat with its input ready. */
    final void popupKeyBoard(int from) {
        hideNewMsgTips();
        Intent intent = new Intent(this, ChatRoomTimeLineActivity.class);
        intent.putExtra("room_info", (android.os.Parcelable) roomInfo);
        intent.putExtra("extra_popup_keyboard", from);
        startActivity(intent);
    }

    /** Hides the keyboard of a dialog's text field. */
    final void handleDialogInput(EditText input) {
        hideKeyboard(input);
    }

    final void hideNewMsgTips() {
        if (newMsgTips != null) {
            newMsgTips.setVisibility(View.GONE);
        }
    }

    /** New messages arrived while the text chat was hidden. */
    final void runOnUiTask() {
        uiHandler.post(new ShowViewRunnable(this));
    }

    /** The second line of the top bar, e.g. the number of users in the room. */
    final void setSubTitle(String subTitle) {
        TextView view = (TextView) topBar.findViewById(R.id.txt_title_sub);
        if (view != null) {
            view.setText(subTitle);
        }
    }

    public final View getTopBar() {
        return topBar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PPT list results that succeed and carry extras open a PPT.
        if (requestCode == REQUEST_PPT && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            showPptFragment(data.getExtras());
        }
    }

    /** Shows a PPT chosen from the list over the room. */
    final void showPptFragment(Bundle args) {
        StorePptInfo ppt = args.getParcelable("pptlist_frag");
        // The play mode is 1 when the result does not carry one.
        pptFragment = PptPlayFragment.newInstance(ppt, roomInfo.roomId, 0, args.getInt("key_play_mode", 1));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_chatroom_ppt_container, pptFragment)
                .commitAllowingStateLoss();
    }

    public final void removePptFragment() {
        if (pptFragment != null) {
            // The field is cleared before removal, so back no longer routes to the PPT.
            Fragment fragment = pptFragment;
            pptFragment = null;
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        setPptViewVisibility(View.GONE, true);
        // Leaving the PPT always returns the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** The PPT area; when it goes away the room's own views come back. */
    public final void setPptViewVisibility(int visibility, boolean restoreRoom) {
        if (pptContainer != null) {
            pptContainer.setVisibility(visibility);
        }
        // Restoring the room also leaves full screen, which brings back the status bar and the top
        // bar.
        if (restoreRoom) {
            setPptFullscreen(false);
        }
    }

    /** In full screen the PPT hides the status bar and the room's top bar. */
    public final void setPptFullscreen(boolean fullscreen) {
        pptFullscreen = fullscreen;
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            topBar.setVisibility(View.VISIBLE);
        }
    }

    final boolean isPptFullscreen() {
        return pptFullscreen;
    }
}
