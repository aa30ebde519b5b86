/*
 * Drives entering a normal chat room or a special room from a host BaseActivity. It checks the
 * frozen state, the shared isEntering flag and any active call, then either opens ChatRoomActivity
 * directly, asks the user through a dialog, or asks GroupCallManager to log in. The login result
 * comes back through onLoginChatRoom or onSpecialRoomLogin, which open the room or show a
 * password, lock or error message. The host must forward its lifecycle calls: onServiceCreate
 * registers the call listener that onDestroy removes. roomInfo, specialRoomInfo and isEntering are
 * static, so all instances share them, and a saved Bundle under "enteringroom" restores roomInfo
 * after recreation.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.frozen.FrozenDialogs;
import sg.bigo.xhalo.iheima.login2.LoginConfig;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.config.FrozenInfo;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.drarimex.sdk.util.AppLog;

public class ChatRoomEnterController {

    /**
     * Implemented by the host, which is told to refresh its room state when a lock flag or the
     * entry guard changes, and is told once ChatRoomActivity has been started.
     */
    public interface EnterCallback {
        void onRoomStateChanged();

        void onRoomEntered();
    }

    private static final String TAG = ChatRoomEnterController.class.getSimpleName();
    private BaseActivity activity;
    private EnterCallback callback;
    private boolean fromGroupChat = false;
    /**
     * Room being entered. It is set before login so the login result can read it, and
     * onLoginChatRoom clears it after handling any result code.
     */
    public static RoomInfo roomInfo;
    public static SpecialRoomInfo specialRoomInfo;
    /**
     * Stays 0 until filled from ConfigServiceProxy.getRegionCode in onServiceCreate or onStart. It
     * is compared with owner uids to decide whether the user owns a room.
     */
    public int myUid;
    /**
     * Guards against a second enter request while one is in progress. enterRoom and
     * enterSpecialRoom set it to true; onResume and a failed login result set it back to false.
     */
    public static Boolean isEntering;
    /**
     * Forwards GroupCallManager events to this controller. It is registered in onServiceCreate and
     * removed in onDestroy.
     */
    private ChatCallListenerAdapter chatCallListener = new ForwardingCallListener(this);

    public ChatRoomEnterController(BaseActivity activity, EnterCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setFromGroupChat(boolean fromGroupChat) {
        this.fromGroupChat = fromGroupChat;
    }

    /**
     * Reads the saved room only when the static copy is null, so a live static value wins over the
     * saved one.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "onCreate");
        }
        if (roomInfo == null) {
            if (savedInstanceState != null) {
                roomInfo = savedInstanceState.getParcelable("enteringroom");
            }
        }
    }

    public void onServiceCreate() {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "onYYCreate");
        }
        // Fetched only while still 0. If the service is unbound, the exception is printed, myUid
        // stays 0, and onStart tries again.
        if (myUid == 0) {
            try {
                myUid = ConfigServiceProxy.getRegionCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        GroupCallManager.getInstance(activity.getApplicationContext()).addCallListener(chatCallListener);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "onSaveInstanceState");
        }
        if (roomInfo != null) {
            outState.putParcelable("enteringroom", roomInfo);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "onActivityCreated");
        }
        if (savedInstanceState != null) {
            if (roomInfo == null) {
                roomInfo = savedInstanceState.getParcelable("enteringroom");
            }
        }
    }

    public void onStart() {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "onStart");
        }
        if (myUid == 0) {
            try {
                myUid = ConfigServiceProxy.getRegionCode();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume() {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "onResume");
        }
        // On each return to the foreground, the host refreshes room state and the entry guard is
        // released so a new room can be entered.
        callback.onRoomStateChanged();
        isEntering = false;
    }

    public void onPause() {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "onPause");
        }
    }

    public void onStop() {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "onStop");
        }
    }

    public void onDestroy() {
        if (AppLog.DEBUG) {
            AppLog.debug(TAG, "onDestroy");
        }
        // Pairs with the registration in onServiceCreate, so the manager stops calling into this
        // controller once the activity ends.
        GroupCallManager.getInstance(activity.getApplicationContext()).removeCallListener(chatCallListener);
    }

    /**
     * Decides how to enter a normal room. A frozen account or a pending entry stops at once. A
     * full room, an active call, a matching current room, a different current room, or a locked
     * room the user does not own is handled locally. Only the remaining case logs in through
     * GroupCallManager, with an empty password.
     */
    public void enterRoom(RoomInfo room, boolean dupLogin, int enterFrom) {
        if (!isNotFrozen()) {
            return;
        }

        if (isEntering) {
            return;
        }
        isEntering = true;
        if (activity != null) {
            if (room == null) {
                return;
            }
            // Rooms with 1500 or more users are refused with a toast: 1500 stops here, while 1499
            // goes on.
            if (room.userCount >= 1500) {
                Toast.makeText(activity, R.string.xhalo_chat_room_user_exceed, Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // A ready P2P call engine or a ready host blocks entry; a notice dialog is shown
            // instead.
            if (P2pCallManager.getInstance(activity).isEngineReady() || LoginConfig.getInstance().isHostReady()) {
                activity.hideProgress();
                showCallingNoticeDialog();
                return;
            }

            // Stored before any branch so that onLoginChatRoom and jumpToRoom2 can read it.
            roomInfo = room;
            activity.showProgress(R.string.xhalo_chat_room_entering_room);
            GroupCallManager gcm = GroupCallManager.getInstance(activity);
            RoomInfo currentRoom = gcm.getRoomInfo();
            // 当前保存的房间信息和请求的房间相同时直接跳转
            final boolean karaokeEnabled = gcm.isKaraokeEnabled();
            // No new login is made here. The type comes from the room the manager already holds,
            // while ownership is judged from the requested room's owner.
            if (currentRoom != null && currentRoom.roomId == room.roomId) {
                jumpToRoom2(room.ownerUid == myUid, currentRoom.type, karaokeEnabled);
                activity.hideProgress();
                return;
            } else if (currentRoom != null) {
                activity.hideProgress();
                showNewRoomDialog(room, (room.isLocked == 1) && (room.ownerUid != myUid), dupLogin,
                        enterFrom);
                return;
            } else if (!dupLogin && (room.isLocked == 1) && (room.ownerUid != myUid)) {
                activity.hideProgress();
                showLockedRoomDialog(room);
                return;
            }
            // The duplicate-login byte is 1 or 0, and enterFrom is passed through. The outcome
            // arrives later in onLoginChatRoom.
            gcm.loginChatRoom(room.ownerUid, room.ownerUid == myUid, room.roomId, "", (dupLogin ? (byte) 1
                    : 0), enterFrom);
            // The yy_room_EnterRecommendRoom event is reported when bit value 2 of room_flag is
            // set, for example for 3 or 6 but not for 1 or 4.
            if((room.room_flag & 2) != 0) {
                HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_EnterRecommendRoom", null, null);
            }
        }
    }

    /**
     * Counterpart of enterRoom for special rooms, without the user-count limit. A matching current
     * room opens at once, any other current room goes to onSpecialRoomConflict, and otherwise
     * joinChatRoom is called by room id, with its result arriving in onSpecialRoomLogin.
     */
    public void enterSpecialRoom(SpecialRoomInfo room, boolean dupLogin, int enterFrom) {
        if (!isNotFrozen()) {
            return;
        }

        if (isEntering) {
            return;
        }
        isEntering = true;
        if (activity != null) {
            if (room == null) {
                return;
            }
            if (P2pCallManager.getInstance(activity).isEngineReady() || LoginConfig.getInstance().isHostReady()) {
                activity.hideProgress();
                showCallingNoticeDialog();
                return;
            }

            specialRoomInfo = room;
            activity.showProgress(R.string.xhalo_chat_room_entering_room);
            GroupCallManager gcm = GroupCallManager.getInstance(activity);
            RoomInfo currentRoom = gcm.getRoomInfo();
            // A current room of type 1 with the same id is the special room, so it is opened
            // directly.
            if (currentRoom != null && currentRoom.type == 1 && currentRoom.roomId == room.roomId) {
                // roomInfo is pointed at the manager's room so that jumpToRoom2 has a room to put
                // into the intent.
                roomInfo = currentRoom;
                jumpToRoom2(room.owner == myUid, (byte) 1, false);
                activity.hideProgress();
                return;
            } else if (currentRoom != null) {
                activity.hideProgress();
                onSpecialRoomConflict(room, dupLogin, enterFrom);
                return;
            } else if (!dupLogin && (room.isLocked == 1) && (room.owner != myUid)) {
                activity.hideProgress();
                showSpecialLockedRoomDialog(room);
                return;
            }
            gcm.joinChatRoom(room.roomId, "", (!dupLogin ? 0 : (byte) 1), enterFrom);
        }
    }

    /**
     * Called with the password from the locked-room prompt. Unlike enterRoom, it checks neither
     * isEntering, the user count nor active calls. It always sends duplicate-login byte 0 and
     * enterFrom 0.
     */
    void enterRoomWithPassword(RoomInfo info, String password) {
        if (!isNotFrozen()) {
            return;
        }
        if (activity == null) {
            return;
        }
        roomInfo = info;
        activity.showProgress(R.string.xhalo_chat_room_entering_room);
        GroupCallManager gcm = GroupCallManager.getInstance(activity);
        RoomInfo currentRoom = gcm.getRoomInfo();
        // 以前已经在一个房间中，需要先退出再进入
        if (currentRoom != null) {
            gcm.logoutRoom(currentRoom.roomId);
        }
        gcm.loginChatRoom(info.ownerUid, info.ownerUid == myUid, info.roomId, password, (byte) 0, 0);
        if((info.room_flag & 2) != 0) {
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "yy_room_EnterRecommendRoom", null, null);
        }
    }

    /**
     * Password variant for special rooms. It leaves any current room first and reports no
     * recommend event.
     */
    void enterSpecialRoomWithPassword(SpecialRoomInfo info, String password) {
        if (!isNotFrozen()) {
            return;
        }
        if (activity == null) {
            return;
        }
        specialRoomInfo = info;
        activity.showProgress(R.string.xhalo_chat_room_entering_room);
        GroupCallManager gcm = GroupCallManager.getInstance(activity);
        RoomInfo currentRoom = gcm.getRoomInfo();
        // 以前已经在一个房间中，需要先退出再进入
        if (currentRoom != null) {
            gcm.logoutRoom(currentRoom.roomId);
        }
        gcm.joinChatRoom(info.roomId, password, (byte) 0, 0);
    }

    /**
     * Handles the login result for roomInfo. Code 0 opens the room; any other code releases the
     * entry guard and shows a dialog or a toast. Every path returns false.
     */
    public boolean onLoginChatRoom(byte __resCode, boolean ownerInRoom, byte roomType,
            boolean inGroup, byte singMode) {
        AppLog.info(TAG, "onLoginChatRoom resCode=" + __resCode + " ownerInRoom=" + ownerInRoom
                        + ",roomType=" + roomType + ",imInGroup=" + inGroup  + ",singMode="
                        + singMode);
        if (activity == null || activity.isFinishedOrFinishing()) {
            return false;
        }
        activity.hideProgress();

        // Progress is hidden before this check, so even a result with no pending room removes the
        // spinner.
        if (roomInfo == null) {
            return false;
        }
        final int resCode = __resCode;
        if (resCode == 0) {
            // If the user owns the room, ownerInRoom is forced to true whatever the server sent.
            if (roomInfo.ownerUid == myUid) {
                ownerInRoom = true;
            }
            jumpToRoom2(ownerInRoom, roomType, inGroup);

        } else {
            isEntering = false;

            // For codes 2 and 3, a room already known as locked gets a toast and the prompt again.
            // A room not yet marked locked is marked locked in the shared roomInfo, and the host
            // is told to refresh.
            if (resCode == 2
                    || resCode == 3) {
                if (roomInfo.isLocked == 1) {
                    Toast.makeText(activity, R.string.xhalo_enter_room_passwd_error,
                            Toast.LENGTH_SHORT).show();
                    showLockedRoomDialog(roomInfo);
                } else {
                    // House Locking
                    roomInfo.isLocked = 1;
                    callback.onRoomStateChanged();
                    showHasPasswordDialog();
                }

            } else if (resCode == 25) {
                showLockedRoomDialog(roomInfo);
            } else if (resCode == 21) {
                showLockedRoomDialog(roomInfo);
            } else {
                Toast.makeText(activity, getErrorMessage(resCode), Toast.LENGTH_SHORT).show();
            }

        }
        // Cleared after every result, so a second result for the same login is dropped by the null
        // check above.
        roomInfo = null;
        return false;
    }

    /**
     * On code 0, the server's room id, owner, sid and user count overwrite specialRoomInfo before
     * it goes into the intent. Unlike onLoginChatRoom, progress is hidden only after the null
     * checks.
     */
    public void onSpecialRoomLogin(long roomId, byte __resCode, int owner, int sid, int userCount) {
        if (activity == null || activity.isFinishedOrFinishing()) {
            return;
        }
        if (specialRoomInfo == null) {
            return;
        }
        activity.hideProgress();

        final int resCode = __resCode;
        if (resCode == 0) {
            specialRoomInfo.roomId = roomId;
            specialRoomInfo.owner = owner;
            specialRoomInfo.sid = sid;
            specialRoomInfo.userCount = userCount;
            jumpToSpecialRoom();
        } else {
            isEntering = false;

            if (resCode == 2
                    || resCode == 3) {
                // Checks specialRoomInfo, which was verified non-null above.
                if (specialRoomInfo.isLocked == 1) {
                    showPasswordErrorDialog();
                } else {
                    // House Locking
                    specialRoomInfo.isLocked = 1;
                    callback.onRoomStateChanged();
                    showHasPasswordDialog();
                }

            } else if (resCode == 25) {
                showLockedRoomDialog(roomInfo);
            } else if (resCode == 21) {
                showLockedRoomDialog(roomInfo);
            } else {
                Toast.makeText(activity, getErrorMessage(resCode), Toast.LENGTH_SHORT).show();
            }

        }
        // Cleared after every result, as roomInfo is in onLoginChatRoom.
        specialRoomInfo = null;
    }

    /**
     * Starts ChatRoomActivity with roomInfo and the owner flag in a Bundle, so roomInfo must be
     * non-null. Type 4 never opens here. A group-chat origin or a type of 2 forces roomInfo.type
     * to 2, adds action_from_group_chat and passes imInGroup to setKaraokeEnabled; otherwise the
     * given type is stored.
     */
    private void jumpToRoom2(boolean ownerInRoom, byte roomType, boolean imInGroup) {
        AppLog.debug(TAG, "jumpToRoom(),wnerInRoom=" + ownerInRoom + ",roomType=" + roomType + ",imInGroup=" + imInGroup);
        if (activity != null) {
            if(roomType == 4){
                AppLog.debug(TAG, "ignore random room jumpToRoom, should enter it by this callback");
                return;
            }

            Intent intent = new Intent(activity, ChatRoomActivity.class);
            Bundle data = new Bundle();
            if (fromGroupChat || roomType == 2) {
                roomInfo.type = 2;
                data.putBoolean("action_from_group_chat", true);
                GroupCallManager.getInstance(activity).setKaraokeEnabled(imInGroup);
            } else {
                roomInfo.type = roomType;
            }
            data.putParcelable("room_info", roomInfo);
            data.putBoolean("is_ow_in_room", ownerInRoom);
            intent.putExtras(data);
            activity.startActivity(intent);
            callback.onRoomEntered();
        }
    }

    /**
     * Sends only specialRoomInfo, under special_room_info; no owner flag is added.
     */
    private void jumpToSpecialRoom() {
        if (activity != null) {
            Intent intent = new Intent(activity, ChatRoomActivity.class);
            Bundle data = new Bundle();
            data.putParcelable("special_room_info", specialRoomInfo);
            intent.putExtras(data);
            activity.startActivity(intent);
            callback.onRoomEntered();
        }
    }

    /**
     * Runs after the user agrees to leave the current room. A duplicate login logs out of any
     * current room and logs in with byte 1 and the given enterFrom. Otherwise, a locked room shows
     * the password prompt without logging out yet, and an open room logs out and then logs in with
     * byte 0 and enterFrom 0.
     */
    final void enterRoomAfterCheck(RoomInfo r, boolean locked, boolean dupLogin, int enterFrom) {
        if (activity != null) {
            GroupCallManager gcm = GroupCallManager.getInstance(activity);
            RoomInfo currentRoom = gcm.getRoomInfo();
            if (dupLogin) {
                if (currentRoom != null) {
                    gcm.logoutRoom(currentRoom.roomId);
                }
                activity.showProgress(R.string.xhalo_chat_room_entering_room);
                gcm.loginChatRoom(r.ownerUid, r.ownerUid == myUid, r.roomId, "", (byte) 1, enterFrom);
            } else {
                if (locked) {
                    showLockedRoomDialog(r);
                } else {
                    if (currentRoom != null) {
                        gcm.logoutRoom(currentRoom.roomId);
                    }
                    activity.showProgress(R.string.xhalo_chat_room_entering_room);
                    gcm.loginChatRoom(r.ownerUid, r.ownerUid == myUid, r.roomId, "", (byte) 0, 0);
                }
            }

        }
    }

    private void onSpecialRoomConflict(SpecialRoomInfo r, boolean dupLogin, int enterFrom) {
    }

    /**
     * Shows the same leave-room warning as showNewRoomDialog, but the positive action is the
     * caller's listener, passed to DialogWrappedClickListener together with the dialog.
     */
    public void showEnterNewRoomDialog(RoomInfo room, View.OnClickListener listener) {
        if (activity == null) {
            return;
        }
        DialogButtonIds b = new DialogButtonIds(activity);
        b.setMessage(R.string.xhalo_chat_room_warning_content);
        b.setPositiveButton(activity.getString(R.string.xhalo_chat_room_enter_new_room), new DialogWrappedClickListener(this, b, listener));
        b.setNegativeButton(activity.getString(R.string.xhalo_cancel), new DialogDismissListener(this, b));
        b.showDialog();
    }

    /**
     * The positive button carries the room and the entry flags into RoomActionClickListener.
     * Cancelling the dialog is routed to DialogCancelResetListener.
     */
    private void showNewRoomDialog(RoomInfo room, final boolean needPassword,
            boolean dupLogin, int enterFrom) {
        if (activity == null) {
            return;
        }
        DialogButtonIds b = new DialogButtonIds(activity);
        b.setMessage(R.string.xhalo_chat_room_warning_content);
        b.setPositiveButton(activity.getString(R.string.xhalo_chat_room_enter_new_room),
                new RoomActionClickListener(this, b, room, needPassword, dupLogin, enterFrom));
        b.setNegativeButton(activity.getString(R.string.xhalo_cancel), new DialogCloseClickListener(this, b));
        b.setCancelCallback(new DialogCancelResetListener(this));
        b.showDialog();
    }

    /**
     * Single-button password prompt. The typed text goes to RoomInfoInputListener together with
     * the room.
     */
    private void showLockedRoomDialog(RoomInfo info) {
        if (activity == null) {
            return;
        }
        String title = activity.getString(R.string.xhalo_chat_room_dialog_title2);
        String msg = activity.getString(R.string.xhalo_chat_room_room_name_lock_hit);
        String action = activity.getString(R.string.xhalo_enter_chat_room);
        InputDialog inputDialog = new InputDialog(activity, new RoomInfoInputListener(this, info),
                title, null, msg, null, action);
        inputDialog.setOnCancelListener(new DialogCancelDismissListener(this));
        inputDialog.useSingleButton();
        inputDialog.show();
    }

    /**
     * Two-button variant for special rooms. Its input is handed to SpecialRoomInputListener, and
     * no cancel listener is set.
     */
    private void showSpecialLockedRoomDialog(SpecialRoomInfo info) {
        if (activity == null) {
            return;
        }
        String title = activity.getString(R.string.xhalo_chat_room_dialog_title);
        String msg = activity.getString(R.string.xhalo_chat_room_room_name_lock_hit);
        String action = activity.getString(R.string.xhalo_ok);
        String cancel = activity.getString(R.string.xhalo_cancel);
        InputDialog inputDialog = new InputDialog(activity, new SpecialRoomInputListener(this, info),
                title, null, msg, cancel, action);
        inputDialog.useDoubleButton();
        inputDialog.show();
    }

    private void showPasswordErrorDialog() {
        if (activity == null) {
            return;
        }
        DialogButtonIds builder = new DialogButtonIds(activity);
        builder.setMessage(R.string.xhalo_enter_room_passwd_error);
        builder.setPositiveButton(activity.getString(R.string.xhalo_chat_setting_group_capacity_ok),
                new PasswordErrorOkListener(this, builder));
        builder.showDialog();
    }

    private void showCallingNoticeDialog() {
        if (activity == null) {
            return;
        }
        DialogButtonIds builder = new DialogButtonIds(activity);
        builder.setMessage(R.string.xhalo_chat_room_calling_notice);
        builder.setPositiveButton(activity.getString(R.string.xhalo_chat_setting_group_capacity_ok),
                new DialogDismissClickListener(this, builder));
        builder.showDialog();
    }

    void showHasPasswordDialog() {
        if (activity == null) {
            return;
        }
        DialogButtonIds builder = new DialogButtonIds(activity);
        builder.setMessage(R.string.xhalo_chat_room_has_password);
        builder.setPositiveButton(activity.getString(R.string.xhalo_chat_setting_group_capacity_ok),
                new PasswordDialogDismissClickListener(this, builder));
        builder.showDialog();
    }

    /**
     * Returns an empty string when there is no activity; otherwise it uses the shared mapping
     * below.
     */
    private String getErrorMessage(int resCode) {
        return activity == null ? "" : getLoginErrorMessage(activity, resCode);
    }

    /**
     * Maps a login result code to a localized message. Codes 2 and 3 share one text, -1 has its
     * own, and any unlisted code, such as 99, falls back to the generic login-failed text.
     */
    public static String getLoginErrorMessage(Context context, int resCode) {
        String tip;
        switch (resCode) {
            case 2:
            case 3:
                tip = context.getResources().getString(R.string.xhalo_room_pwd_error);
                break;
            case 4:
                tip = context.getResources().getString(R.string.xhalo_room_kickout_not_relogin);
                break;
            case 14:
                tip = context.getResources().getString(R.string.xhalo_room_not_exist);
                break;
            case 1:
                tip = context.getResources().getString(R.string.xhalo_room_overdue);
                break;
            case 13:
                tip = context.getResources().getString(R.string.xhalo_room_overdue_not_login);
                break;
            case 15:
                tip = context.getResources().getString(R.string.xhalo_room_owner_not_login);
                break;
            case 17:
                tip = context.getResources().getString(R.string.xhalo_room_frozen);
                break;
            case 22:
                tip = context.getResources().getString(R.string.xhalo_room_too_many_participant);
                break;
            case 16:
                tip = context.getResources().getString(R.string.xhalo_room_overdue_nofee);
                break;
            case 29:
                tip = context.getResources().getString(R.string.xhalo_room_in_room_tmpblacklist);
                break;
            case -1:
                tip = context.getResources().getString(R.string.xhalo_room_login_timeout);
                break;
            default:
                tip = context.getResources().getString(R.string.xhalo_room_login_failed);
                break;
        }

        return tip;
    }

    /**
     * Returns false only when the config service reports the account as frozen, after showing the
     * frozen dialog with the length and remaining time. Null info or an unbound service lets entry
     * continue.
     */
    private boolean isNotFrozen() {
        try {
            FrozenInfo frozenInfo = ConfigServiceProxy.getFrozenInfo();
            if ((frozenInfo != null) && frozenInfo.isFrozen()) {
                FrozenDialogs.showFrozenDialog(activity, frozenInfo.frozenLength,
                        frozenInfo.getRemainTime());
                return false;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same check for callers that supply a listener for the no-enter dialog. A return of true
     * means the caller may go on.
     */
    public boolean handleFrozen(View.OnClickListener onClickListener) {
        try {
            FrozenInfo frozenInfo = ConfigServiceProxy.getFrozenInfo();
            if ((frozenInfo != null) && frozenInfo.isFrozen()) {
                FrozenDialogs.showNoEnterRoomDialog(activity, frozenInfo.frozenLength,
                        frozenInfo.getRemainTime(), onClickListener);
                return false;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        return true;
    }

}
