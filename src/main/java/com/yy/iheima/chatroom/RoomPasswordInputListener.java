package com.yy.iheima.chatroom;

import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.sdk.module.chatroom.RoomInfo;

/**
 * Takes the password typed for a locked room and enters the room with it.
 */
class RoomPasswordInputListener implements ConfirmDialog.InputDialogListener {
    final ChatRoomBaseActivity activity;
    final RoomInfo roomInfo;

    RoomPasswordInputListener(ChatRoomBaseActivity activity, RoomInfo roomInfo) {
        this.activity = activity;
        this.roomInfo = roomInfo;
    }

    @Override
    public boolean onInput(String password) {
        activity.enterRoomWithPassword(roomInfo, password);
        // False lets the dialog close. The password is not checked here; the login's result
        // decides.
        return false;
    }
}
