/*
 * Wraps another click listener so that a dialog button first dismisses the dialog and then runs
 * the wrapped action with the same view.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class ChatRoomDialogChainClickListener implements View.OnClickListener {
    final ChatRoomBaseActivity activity;

    final CommonDialog dialog;

    final View.OnClickListener listener;

    ChatRoomDialogChainClickListener(ChatRoomBaseActivity activity, CommonDialog dialog, View.OnClickListener listener) {
        this.activity = activity;

        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // listener must be non-null; a null one throws NullPointerException after the dialog has
        // already been dismissed.
        listener.onClick(v);
    }
}
