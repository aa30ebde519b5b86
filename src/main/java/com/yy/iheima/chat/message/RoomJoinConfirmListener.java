/*
 * Passes the password typed into a ConfirmDialog to the adapter, which enters the room this
 * listener was built for.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.sdk.module.chatroom.RoomInfo;

class RoomJoinConfirmListener implements ConfirmDialog.InputDialogListener {
    final TimelineMessageAdapter adapter;
    final RoomInfo roomInfo;

    RoomJoinConfirmListener(TimelineMessageAdapter adapter, RoomInfo info) {
        this.adapter = adapter;
        this.roomInfo = info;
    }

    @Override
    public boolean onPasswordSubmitted(String password) {
        this.adapter.enterRoomWithPassword(this.roomInfo, password);
        // Returns false for every input, after the adapter call has been made.
        return false;
    }
}
