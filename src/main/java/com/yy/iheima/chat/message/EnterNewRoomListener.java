package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.sdk.module.chatroom.RoomInfo;
import com.yy.yymeet.R;

/**
 * "Enter the new room" while already in another: leaves that room and joins this one.
 */
class EnterNewRoomListener implements View.OnClickListener {
    final TimelineMessageAdapter adapter;
    final CommonDialog dialog;
    final RoomInfo room;
    final int how;

    EnterNewRoomListener(TimelineMessageAdapter adapter, CommonDialog dialog, RoomInfo room, int how) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.room = room;
        this.how = how;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so the progress shown next is not left under it.
        dialog.dismissDialog();
        // The room is stored on the adapter before the join starts.
        adapter.pendingRoomInfo = room;
        // The progress needs a BaseActivity; from any other context the join runs without one.
        if (adapter.context instanceof BaseActivity) {
            ((BaseActivity) adapter.context).showProgress(R.string.chat_room_entering_room);
        }
        adapter.joinRoomDirectly(room, how);
    }
}
