package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.CommonDialog;

/**
 * OK of the leave-room dialog of the room list: leaves the room and hides the in-room bar.
 */
class ExitRoomConfirmListener implements View.OnClickListener {
    final ChatRoomListActivity activity;
    final long roomId;
    final CommonDialog dialog;

    ExitRoomConfirmListener(ChatRoomListActivity activity, long roomId, CommonDialog dialog) {
        this.activity = activity;
        this.roomId = roomId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the logout; the frozen countdown and the rows are then redrawn,
        // because leaving changes what the in-room bar and the rows show.
        dialog.dismiss();
        CallManager.getInstance(activity.getApplicationContext()).logoutRoom(roomId);
        activity.updateRandomFrozen();
        // The adapter may not be built yet.
        if (activity.roomAdapter != null) {
            activity.roomAdapter.notifyDataSetChanged();
        }
    }
}
