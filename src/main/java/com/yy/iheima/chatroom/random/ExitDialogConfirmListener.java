/*
 * Click handler for a dialog's confirm button on the assigning screen: it dismisses the dialog and
 * then finishes the activity.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class ExitDialogConfirmListener implements View.OnClickListener {

    final RandomChatRoomAssigningActivity activity;
    final CommonDialog dialog;

    ExitDialogConfirmListener(RandomChatRoomAssigningActivity activity, CommonDialog dialog) {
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
