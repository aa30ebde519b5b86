package com.yy.iheima.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Base of the screens a chat room is entered from (room list, pickers, chat): checks before
 * entering, the conflict and password dialogs, the login request through CallManager and the jump
 * to ChatRoomActivity once the login result arrives.
 */
public class ChatRoomBaseActivity extends BaseActivity {
    private static final String LOG_TAG = "ChatRoomBaseActivity";

    /** The room being entered; static so that it outlives a recreated host screen. */
    static RoomInfo enteringRoom;
    /** Set while a login is on its way, so that a second tap does not send another one. */
    static boolean entering;

    public int myUid;
    /** True while one of the room's input dialogs (password, name) is up. */
    boolean inputDialogShowing;

    private final CallEventListener loginListener = new RoomLoginListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored only when the static is empty; a value still in memory wins over the saved one.
        if (enteringRoom == null && savedInstanceState != null) {
            enteringRoom = savedInstanceState.getParcelable("enteringroom");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only while an entry is pending, so a restore after the login ended brings
        // nothing back.
        if (enteringRoom != null) {
            outState.putParcelable("enteringroom", enteringRoom);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // 0 means not known yet; after a failed lookup it stays 0 until the next bind.
        if (myUid == 0) {
            try {
                myUid = ConfigOutlet.getUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on the host screen a new entry may start.
        entering = false;
        onRoomStateChanged();
    }

    @Override
    protected void onDestroy() {
        CallManager.getInstance(getApplicationContext()).removeChatRoomListener(loginListener);
        super.onDestroy();
    }

    /** The rooms' state (current room, lock) may have changed: subclasses refresh what they show. */
    protected void onRoomStateChanged() {
    }

    /** The chat-room screen was opened for the room entered from here. */
    protected void onRoomEntered() {
    }

    /**
     * Enters a room: a room of 1500 users or more is refused, a call in progress blocks it, the
     * room already held opens at once, another held room asks to be left first, and a locked room of
     * someone else asks for its password unless this is a repeated login.
     */
    public void enterRoom(RoomInfo room, boolean dupLogin, int enterFrom) {
        // The order matters: the size limit and a running call are checked before any dialog or
        // logout, so a refused room never makes the user leave the current one.
        if (room == null || entering) {
            return;
        }
        // 1499 users may enter, 1500 may not.
        if (room.userCount >= 1500) {
            Toast.makeText(this, R.string.room_too_many_participant, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isInCall()) {
            hideProgress();
            showCallingNoticeDialog();
            return;
        }
        CallManager manager = CallManager.getInstance(getApplicationContext());
        RoomInfo currentRoom = manager.getRoomInfo();
        // The owner is never asked for the password of their own room.
        boolean locked = room.isLocked == 1 && room.ownerUid != myUid;
        // For the room already held, no login is sent; the screen opens with the held room's type.
        if (currentRoom != null && currentRoom.roomId == room.roomId) {
            enteringRoom = room;
            jumpToRoom(room.ownerUid == myUid, currentRoom.type, false);
        } else if (currentRoom != null) {
            showNewRoomDialog(room, locked, dupLogin, enterFrom);
        } else if (!dupLogin && locked) {
            showLockedRoomDialog(room);
        } else {
            login(room, "", dupLogin, enterFrom);
        }
    }

    /**
     * Asks to leave the room the user is in; the listener runs once the user agrees.
     */
    public void enterRoom(RoomInfo room, View.OnClickListener onConfirm) {
        BaseLogger.debug(LOG_TAG, "enterRoom with confirm, current room " + (room == null ? 0 : room.roomId));
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.chat_room_warning_title);
        dialog.setMessage(R.string.chat_room_warning_content);
        dialog.setPositiveButton(getString(R.string.chat_room_enter_new_room),
                new ChatRoomDialogChainClickListener(this, dialog, onConfirm));
        dialog.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListenerE(this, dialog));
        dialog.show();
    }

    /**
     * Run once the user agreed to leave the current room: a repeated login enters at once, a locked
     * room asks for its password first, any other room is entered after leaving the current one.
     */
    final void confirmRoomAction(RoomInfo room, boolean locked, boolean dupLogin, int enterFrom) {
        if (dupLogin || !locked) {
            // enterFrom is passed on only for a repeated login; otherwise 0 is sent.
            login(room, "", dupLogin, dupLogin ? enterFrom : 0);
        } else {
            showLockedRoomDialog(room);
        }
    }

    /** Enters a locked room with the password the user typed. */
    final void enterRoomWithPassword(RoomInfo room, String password) {
        inputDialogShowing = false;
        // An empty password is refused here, and no request is sent; the flag is already cleared
        // so the dialog can be shown again.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.chat_room_room_lock_empty_error, Toast.LENGTH_SHORT).show();
            return;
        }
        login(room, password, false, 0);
    }

    /** Gives the user's own room the name typed in its name dialog. */
    final void renameRoom(RoomInfo room, String roomName) {
        inputDialogShowing = false;
        // A name of only spaces is refused. The name stored and sent is trimmed, e.g. "  Den "
        // becomes "Den".
        if (room == null || TextUtils.isEmpty(roomName) || roomName.trim().length() == 0) {
            Toast.makeText(this, R.string.chat_room_rename_empty_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        room.roomName = roomName.trim();
        CallManager.getInstance(getApplicationContext()).modifyChatRoomAttr(room.roomId, 1, room.roomName);
        onRoomStateChanged();
    }

    /** Gives a special room owned by the user the name typed in its name dialog. */
    final void renameSpecialRoom(SpecialRoomInfo room, String roomName) {
        inputDialogShowing = false;
        if (room == null || TextUtils.isEmpty(roomName) || roomName.trim().length() == 0) {
            Toast.makeText(this, R.string.chat_room_rename_empty_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        room.roomName = roomName.trim();
        CallManager.getInstance(getApplicationContext()).modifyChatRoomAttr(room.roomId, 1, room.roomName);
        onRoomStateChanged();
    }

    /** Asks the owner for the name of a room that has none yet. */
    public void showRenameDialog(RoomInfo room) {
        // One input dialog at a time: a call while one is up is ignored. The rename and password
        // handlers clear the flag.
        if (inputDialogShowing || room == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, new ChatRoomRenameCallback(this, room),
                getString(R.string.room_create_my_room_title), room.roomName, null,
                getString(R.string.cancel), getString(R.string.ok));
        dialog.setOnCancelListener(new ChatRoomCancelResetListener(this));
        inputDialogShowing = true;
        dialog.show();
    }

    /** Asks the owner of a special room for its name. */
    public void showRenameDialog(SpecialRoomInfo room) {
        if (inputDialogShowing || room == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, new ChatRoomSpecialRenameCallback(this, room),
                getString(R.string.room_create_my_room_title), room.roomName, null,
                getString(R.string.cancel), getString(R.string.ok));
        dialog.setOnCancelListener(new ChatRoomCancelResetListener(this));
        inputDialogShowing = true;
        dialog.show();
    }

    private boolean isInCall() {
        return P2pCallManager.getInstance(this).hasCallApi() || MyApplication.isInCall();
    }

    /** Leaves the current room if any, then sends the login and waits for its result. */
    private void login(RoomInfo room, String password, boolean dupLogin, int enterFrom) {
        // The flag and the room are set before the request, so a result that arrives at once finds
        // them.
        entering = true;
        enteringRoom = room;
        showProgress(R.string.chat_room_entering_room);
        CallManager manager = CallManager.getInstance(getApplicationContext());
        RoomInfo currentRoom = manager.getRoomInfo();
        // Only a different room is left; leaving the room being entered would undo the login.
        if (currentRoom != null && currentRoom.roomId != room.roomId) {
            manager.logoutRoom(currentRoom.roomId);
        }
        manager.addChatRoomListener(loginListener);
        // A null password is sent as ""; dupLogin is sent as the byte 1 or 0.
        manager.loginChatRoom(room.ownerUid == myUid, room.roomId, password == null ? "" : password,
                (byte) (dupLogin ? 1 : 0), enterFrom);
    }

    /**
     * The login result: success opens the room, a wrong password or a lock asks for the password,
     * anything else is told with its message. Returns true once handled, so CallManager drops the
     * listener.
     */
    final boolean onLoginResult(byte resCode, boolean ownerInRoom, byte roomType, boolean inGroup) {
        BaseLogger.info(LOG_TAG, "onLoginChatRoom resCode=" + resCode + " ownerInRoom=" + ownerInRoom + " roomType=" + roomType);
        // With no entry pending or the screen ending, false is returned and the listener stays
        // registered.
        if (enteringRoom == null || isFinishedOrFinishing()) {
            return false;
        }
        hideProgress();
        RoomInfo room = enteringRoom;
        if (resCode == 0) {
            // The user counts as the owner in the room also when the user owns it.
            jumpToRoom(ownerInRoom || room.ownerUid == myUid, roomType, inGroup);
        } else {
            // entering is cleared only on failure; after a success it stays set until the next
            // onResume.
            entering = false;
            if (resCode == 2 || resCode == 3) {
                // Codes 2 and 3 show the wrong-password dialog only if the room was already known
                // to be locked.
                if (room.isLocked == 1) {
                    showPasswordErrorDialog();
                } else {
                    // The room was not known to be locked: it is now, and the user is told.
                    room.isLocked = 1;
                    onRoomStateChanged();
                    showHasPasswordDialog();
                }
            } else if (resCode == 25 || resCode == 21) {
                showLockedRoomDialog(room);
            } else {
                Toast.makeText(this, getErrorMessage(this, resCode), Toast.LENGTH_SHORT).show();
            }
            // Every failure branch ends here, so a later result finds no pending entry.
            enteringRoom = null;
        }
        return true;
    }

    private void jumpToRoom(boolean ownerInRoom, byte roomType, boolean inGroup) {
        RoomInfo room = enteringRoom;
        // The entry is cleared before the checks, so a second result for the same login opens
        // nothing.
        enteringRoom = null;
        hideProgress();
        // Random rooms (type 4) are opened by their own screens.
        if (room == null || roomType == 4) {
            return;
        }
        if (roomType == 2) {
            // Only type 2 records inGroup in CallManager; other types leave it as it was.
            room.type = 2;
            CallManager.getInstance(getApplicationContext()).setInGroup(inGroup);
        } else {
            room.type = roomType;
        }
        Intent intent = new Intent(this, ChatRoomActivity.class);
        Bundle data = new Bundle();
        data.putParcelable("room_info", room);
        data.putBoolean("is_ow_in_room", ownerInRoom);
        intent.putExtras(data);
        startActivity(intent);
        onRoomEntered();
    }

    private void showNewRoomDialog(RoomInfo room, boolean locked, boolean dupLogin, int enterFrom) {
        hideProgress();
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.chat_room_warning_title);
        dialog.setMessage(R.string.chat_room_warning_content);
        dialog.setPositiveButton(getString(R.string.chat_room_enter_new_room),
                new ChatRoomConfirmClickListener(this, dialog, room, locked, dupLogin, enterFrom));
        dialog.setNegativeButton(getString(R.string.cancel), new DismissDialogClickListener(this, dialog));
        dialog.show();
    }

    private void showCallingNoticeDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.info);
        dialog.setMessage(R.string.chat_room_calling_notice);
        dialog.setPositiveButton(getString(R.string.ok), new DismissDialogClickListenerB(this, dialog));
        dialog.show();
    }

    private void showPasswordErrorDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.info);
        dialog.setMessage(R.string.enter_room_passwd_error);
        dialog.setPositiveButton(getString(R.string.ok), new DismissDialogClickListenerC(this, dialog));
        dialog.show();
    }

    private void showHasPasswordDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.info);
        dialog.setMessage(R.string.chat_room_has_locked);
        dialog.setPositiveButton(getString(R.string.ok), new DismissDialogClickListenerD(this, dialog));
        dialog.show();
    }

    private void showLockedRoomDialog(RoomInfo room) {
        // A password or name dialog already up is not replaced.
        if (inputDialogShowing) {
            return;
        }
        hideProgress();
        ConfirmDialog dialog = new ConfirmDialog(this, new RoomPasswordInputListener(this, room),
                getString(R.string.chat_room_dialog_title), null, getString(R.string.chat_room_room_name_lock_hit),
                getString(R.string.cancel), getString(R.string.ok));
        dialog.setOnCancelListener(new ChatRoomCancelResetListener(this));
        inputDialogShowing = true;
        dialog.show();
    }

    /** The message of a room login result code; any code not listed gives the generic failure. */
    public static String getErrorMessage(Context context, int resCode) {
        int resId;
        switch (resCode) {
            case -1:
                resId = R.string.room_login_timeout;
                break;
            case 1:
                resId = R.string.room_overdue;
                break;
            case 2:
            case 3:
                resId = R.string.room_pwd_error;
                break;
            case 4:
                resId = R.string.room_kickout_not_relogin;
                break;
            case 13:
                resId = R.string.room_overdue_not_login;
                break;
            case 14:
                resId = R.string.room_not_exist;
                break;
            case 15:
                resId = R.string.room_owner_not_login;
                break;
            case 16:
                resId = R.string.room_overdue_nofee;
                break;
            case 17:
                resId = R.string.room_frozen;
                break;
            case 22:
                resId = R.string.room_too_many_participant;
                break;
            case 28:
                resId = R.string.chat_room_login_in_blacklist;
                break;
            case 29:
                resId = R.string.chat_room_login_in_temp_blacklist;
                break;
            default:
                resId = R.string.room_login_failed;
                break;
        }
        return context.getResources().getString(resId);
    }

    /** The same messages, for the random rooms' login results. */
    public static String getLoginErrorText(Context context, int resCode) {
        return getErrorMessage(context, resCode);
    }
}
