/*
 * Click handler that closes the given CommonDialog and does nothing else.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import com.yy.iheima.widget.dialog.CommonDialog;

class DialogCloseClickListener implements View.OnClickListener {
    final ChatRoomListActivity activity;
    final CommonDialog dialog;

    DialogCloseClickListener(ChatRoomListActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing is the whole action; the activity is not touched.
        dialog.dismiss();
    }
}
