/*
 * Click handler for a button on an assigning-screen dialog: it dismisses the dialog and then
 * finishes the activity.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class ExitDialogClickListener implements View.OnClickListener {
    final RandomChatRoomAssigningActivity activity;
    final CommonDialog dialog;

    ExitDialogClickListener(RandomChatRoomAssigningActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finishing so its window is not left attached to an
        // activity that is closing.
        dialog.dismiss();

        activity.finish();
    }
}
