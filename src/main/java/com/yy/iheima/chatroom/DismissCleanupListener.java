/*
 * When a dialog closes, cancels any pending topicHideRunnable on the activity's handler, so a
 * queued topic refresh does not run after the dialog is gone.
 */
package com.yy.iheima.chatroom;

import android.content.DialogInterface;

class DismissCleanupListener  implements DialogInterface.OnDismissListener {
    final ChatRoomListActivity activity;

    DismissCleanupListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.handler.removeCallbacks(activity.topicHideRunnable);
    }
}
