package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.widget.dialog.CommonDialog;

/**
 * Confirm button of the leave dialog: leaves the room, then closes the dialog and the placeholder.
 */
class InviteCallClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;
    final long roomId;
    final CommonDialog dialog;

    InviteCallClickListener(ChatRoomListActivity activity, long roomId, CommonDialog dialog) {
        this.activity = activity;
        this.roomId = roomId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CallManager.getInstance(activity).logoutRoom(roomId);
        dialog.dismiss();
        if (activity.emptyLayout != null) {
            activity.emptyLayout.setVisibility(View.GONE);
        }
    }
}
