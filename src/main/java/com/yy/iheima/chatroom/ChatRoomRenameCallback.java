/*
 * Passes a room name typed into the input dialog to renameRoom, for the room captured when the
 * dialog was built.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.sdk.module.chatroom.RoomInfo;

class ChatRoomRenameCallback implements ConfirmDialog.InputDialogListener {
    final ChatRoomBaseActivity activity;
    final RoomInfo roomInfo;

    ChatRoomRenameCallback(ChatRoomBaseActivity activity, RoomInfo roomInfo) {
        this.activity = activity;
        this.roomInfo = roomInfo;
    }

    @Override
    public boolean onInput(String roomName) {
        activity.renameRoom(roomInfo, roomName);
        // Always returns false, whatever name was entered.
        return false;
    }
}
