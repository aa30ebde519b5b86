/*
 * Retry button handler for a join dialog on the assigning screen. It dismisses the dialog first
 * and then hands control to the activity's leaveAndJoin.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class JoinRetryClickListener implements View.OnClickListener {
    final RandomChatRoomAssigningActivity activity;
    final CommonDialog dialog;

    JoinRetryClickListener(RandomChatRoomAssigningActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.leaveAndJoin();
    }
}
