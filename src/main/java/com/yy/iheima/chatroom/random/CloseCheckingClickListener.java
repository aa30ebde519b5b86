/*
 * Click handler for a dialog on the enter-checking screen that dismisses the dialog first and then
 * finishes the checking screen, leaving no room entered.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class CloseCheckingClickListener implements View.OnClickListener {
    final RandomChatRoomEnterCheckingActivity activity;
    final CommonDialog dialog;

    CloseCheckingClickListener(RandomChatRoomEnterCheckingActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.finish();
    }
}
