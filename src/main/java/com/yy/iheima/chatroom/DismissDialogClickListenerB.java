/*
 * Dialog button handler that only dismisses the dialog it was built with.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class DismissDialogClickListenerB implements View.OnClickListener {
    final ChatRoomBaseActivity activity;
    final CommonDialog dialog;

    DismissDialogClickListenerB(ChatRoomBaseActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // No other action follows, so the button simply closes the dialog.
        dialog.dismiss();
    }
}
