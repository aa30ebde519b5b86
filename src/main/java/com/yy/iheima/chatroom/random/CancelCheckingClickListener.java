/*
 * Click handler for a dialog on the enter-checking screen: it dismisses the dialog and then
 * finishes that screen, so the user leaves without entering a room.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class CancelCheckingClickListener implements View.OnClickListener {
    final RandomChatRoomEnterCheckingActivity activity;
    final CommonDialog dialog;

    CancelCheckingClickListener(RandomChatRoomEnterCheckingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
