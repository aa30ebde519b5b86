/*
 * Passes a name typed into the input dialog to renameSpecialRoom, for the SpecialRoomInfo captured
 * at construction, and always returns false.
 */
package com.yy.iheima.chatroom;

import com.yy.iheima.widget.dialog.ConfirmDialog;
import com.yy.sdk.protocol.chatroom.SpecialRoomInfo;

class ChatRoomSpecialRenameCallback implements ConfirmDialog.InputDialogListener {
    final ChatRoomBaseActivity activity;
    final SpecialRoomInfo specialRoomInfo;

    ChatRoomSpecialRenameCallback(ChatRoomBaseActivity activity, SpecialRoomInfo specialRoomInfo) {
        this.activity = activity;
        this.specialRoomInfo = specialRoomInfo;
    }

    @Override
    public boolean onInput(String roomName) {
        activity.renameSpecialRoom(specialRoomInfo, roomName);
        return false;
    }
}
