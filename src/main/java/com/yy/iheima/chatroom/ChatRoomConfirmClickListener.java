/*
 * Confirm-button handler for a room action dialog. It carries the room, two flags and a code
 * captured when the dialog was built, and hands them unchanged to confirmRoomAction.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.module.chatroom.RoomInfo;

class ChatRoomConfirmClickListener implements View.OnClickListener {
    final ChatRoomBaseActivity activity;
    final CommonDialog dialog;
    final RoomInfo roomInfo;
    final boolean firstFlag;
    final boolean secondFlag;
    final int code;

    ChatRoomConfirmClickListener(ChatRoomBaseActivity activity, CommonDialog dialog, RoomInfo roomInfo, boolean firstFlag, boolean secondFlag, int code) {
        this.activity = activity;
        this.dialog = dialog;
        this.roomInfo = roomInfo;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the action runs, so it is already gone whatever
        // confirmRoomAction then does.
        dialog.dismiss();
        activity.confirmRoomAction(roomInfo, firstFlag, secondFlag, code);
    }
}
