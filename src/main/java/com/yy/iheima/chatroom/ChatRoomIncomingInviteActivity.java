package com.yy.iheima.chatroom;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.ipcoutlets.NotifiCationBr;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.content.ChatRoomUtils;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.outlet.RoomOutlet;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The screen of an invitation into a chat room (from a push or the notification bar): the inviter
 * and the room are shown while the invitation rings; the user accepts (the room is entered),
 * refuses, or shields the room or the inviter. An invitation left open is kept in the invitations
 * and in the notification bar.
 */
public class ChatRoomIncomingInviteActivity extends ChatRoomBaseActivity {
    static final String TAG = "ChatRoomIncomingInviteActivity";
    /** How long the invitation rings before it goes by itself. */
    private static final int RING_TIMEOUT = 30000;

    long roomId;
    int inviterUid;
    String inviterName;
    int inviteTime;
    int inviteType;
    RoomInfo room;
    /** True while the invitation has neither been accepted nor refused. */
    boolean pending = true;
    /** True while the screen is in front. */
    boolean visible;

    TextView nameText;
    TextView inviteText;
    private TextView roomNameText;
    private YYAvatar avatarView;

    final InviteController roomController = new InviteController();
    final InviteRecorder inviteRecorder = new InviteRecorder();
    InviteRoomListCallback roomListCallback;

    private final CallEventListener loginListener = new IncomingInviteCallback(this);
    private final NotifiCationBr.ChatRoomInviteListener rejectListener = new NotifiCationBr.ChatRoomInviteListener() {
        @Override
        public void onInviteRejected() {
            dismissInvite();
            finish();
        }
    };

    /**
     * Calls CallManager for this invitation: ringing, the avatar of the notification, the
     * notification itself and whether a room may be joined.
     */
    final class InviteController {
        void setJoinEnabled(boolean enabled) {
            CallManager.getInstance(getApplicationContext()).updateAutoLoginFlag(enabled);
        }

        /** Stops the ringing and the invitation's timeout. */
        void release() {
            CallManager.getInstance(getApplicationContext()).cancelInviteDelay();
        }

        void setAvatar(Bitmap bitmap) {
            CallManager.getInstance(getApplicationContext()).setAvatarBitmap(bitmap);
        }

        /** Puts the invitation in the notification bar. */
        void record(long roomId, int inviterUid, String inviterName, int inviteTime, RoomInfo room) {
            CallManager.getInstance(getApplicationContext()).showChatRoomInvitationNotification(roomId, inviterUid,
                    inviterName, inviteTime, room);
        }
    }

    /** Keeps the invitation in the store of room invitations. */
    final class InviteRecorder {
        void record(long roomId, int inviterUid, String inviterName, int inviteTime, RoomInfo room) {
            RoomStatusInfo info = new RoomStatusInfo();
            info.roomId = roomId;
            info.inviteUid = inviterUid;
            info.time = inviteTime;
            info.status = 0;
            ChatRoomUtils.saveRoomInvite(getApplicationContext(), info);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom_incoming_invite);
        avatarView = (YYAvatar) findViewById(R.id.iv_inviter_avatar);
        nameText = (TextView) findViewById(R.id.tv_inviter_name);
        inviteText = (TextView) findViewById(R.id.tv_invite_text);
        roomNameText = (TextView) findViewById(R.id.tv_invite_room_name);
        findViewById(R.id.btn_invite_accept).setOnClickListener(new AcceptInviteClickListener(this));
        findViewById(R.id.btn_invite_refuse).setOnClickListener(new RefuseInviteClickListener(this));
        findViewById(R.id.btn_invite_close).setOnClickListener(new CloseInviteClickListener(this));
        findViewById(R.id.btn_invite_shield).setOnClickListener(new InviteDetailClickListener(this));
        readInvite(getIntent());
        CallManager manager = CallManager.getInstance(getApplicationContext());
        manager.addChatRoomListener(loginListener);
        manager.registerNotifyReceiver(rejectListener);
        manager.startInvitation(rejectListener, RING_TIMEOUT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readInvite(intent);
        if (isServiceReady()) {
            loadRoom();
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        loadRoom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        CallManager.getInstance(getApplicationContext()).clearInviteNotification(false);
    }

    @Override
    protected void onPause() {
        visible = false;
        // An invitation still open is kept in the notification bar.
        if (pending && room != null && !isFinishing()) {
            roomController.record(roomId, inviterUid, inviterName, inviteTime, room);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        CallManager manager = CallManager.getInstance(getApplicationContext());
        manager.removeChatRoomListener(loginListener);
        manager.unregisterNotifyReceiver();
        roomController.release();
        super.onDestroy();
    }

    private void readInvite(Intent intent) {
        inviterUid = intent.getIntExtra("extra_room_inviter", 0);
        roomId = intent.getLongExtra("extra_room_roomid", 0L);
        inviteTime = intent.getIntExtra("extra_room_invite_time", 0);
        inviteType = intent.getBooleanExtra("extra_room_invite_from_notification_bar", false) ? 1 : 0;
        pending = true;
    }

    private boolean isServiceReady() {
        return myUid != 0;
    }

    /** Asks the service for the room of the invitation; InviteRoomListCallback hears the answer. */
    private void loadRoom() {
        if (roomId == 0) {
            BaseLogger.warn(TAG, "invitation without a room");
            finish();
            return;
        }
        roomListCallback = new InviteRoomListCallback(this);
        try {
            RoomOutlet.getRoomInfos2(new long[]{roomId}, roomListCallback);
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "room info: service unbound");
        }
    }

    /** The room is known: the inviter's name and avatar are asked for and shown. */
    final void bindInviter(InviteRecorder recorder, int ownerUid) {
        if (inviterUid == 0) {
            inviterUid = ownerUid;
        }
        if (room != null) {
            roomNameText.setText(room.roomName);
        }
        int[] uids = new int[]{inviterUid};
        try {
            UserInfoPuller puller = UserInfoPuller.getInstance(getApplicationContext());
            puller.pullUserInfo(uids, new InviteContactNameCallback(this, roomNameText));
            puller.pullUserInfo(uids, new InviteAvatarCallback(this, inviterUid, avatarView));
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "inviter info: service unbound");
        }
    }

    final void setNameText(TextView view, String name) {
        view.setText(TextUtils.isEmpty(name) ? getString(R.string.chat_room_room_unknown_people) : name);
    }

    final boolean isActivityGone() {
        return isFinishedOrDestroyed();
    }

    /** The invitation is refused or went: the ringing stops, the notification goes and the screen closes. */
    final void dismissInvite() {
        pending = false;
        roomController.release();
        CallManager.getInstance(getApplicationContext()).clearInviteNotification(true);
        if (!isFinishing()) {
            finish();
        }
    }

    /** The shield choices for the room or the inviter, forever or for a day. */
    final void showDetail() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_chatroom_invite_shield);
        ShieldOptionClickListener listener = new ShieldOptionClickListener(this, dialog);
        window.findViewById(R.id.tv_shield_room_auto).setOnClickListener(listener);
        window.findViewById(R.id.tv_shield_room_24h).setOnClickListener(listener);
        window.findViewById(R.id.tv_shield_user_auto).setOnClickListener(listener);
        window.findViewById(R.id.tv_shield_user_24h).setOnClickListener(listener);
    }

    /**
     * The login result of the room accepted; the base screen opens the room or tells why not.
     */
    final boolean handleMicStatus(byte resCode, boolean ownerInRoom, byte roomType, boolean inGroup, byte isKaraoke) {
        return onLoginResult(resCode, ownerInRoom, roomType, inGroup);
    }
}
