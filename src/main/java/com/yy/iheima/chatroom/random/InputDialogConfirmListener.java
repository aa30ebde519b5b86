/*
 * When the input dialog is confirmed, enters the room captured at construction, passing the text
 * the user typed. Returns false to the dialog on every confirm.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.sdk.module.chatroom.RoomInfo;

class InputDialogConfirmListener implements ConfirmDialog.InputDialogListener {
    final RandomChatRoomActivity activity;
    final RoomInfo roomInfo;

    InputDialogConfirmListener(RandomChatRoomActivity activity, RoomInfo roomInfo) {
        this.activity = activity;
        this.roomInfo = roomInfo;
    }

    @Override
    public boolean onConfirm(String msg) {
        RandomChatRoomActivity.enterRoom(activity, this.roomInfo, msg);
        return false;
    }
}
