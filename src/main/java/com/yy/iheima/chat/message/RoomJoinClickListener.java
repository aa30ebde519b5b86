/*
 * On tap, closes the confirmation dialog and asks the adapter to join the room it was built for,
 * passing the list position along. The dialog is dismissed before the join starts.
 */
package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.module.chatroom.RoomInfo;

class RoomJoinClickListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;
    final CommonDialog dialog;
    final RoomInfo roomInfo;
    final int position;

    RoomJoinClickListener(TimelineMessageAdapter adapter, CommonDialog dialog, RoomInfo info, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.roomInfo = info;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.adapter.joinRoomDirectly(this.roomInfo, this.position);
    }
}
