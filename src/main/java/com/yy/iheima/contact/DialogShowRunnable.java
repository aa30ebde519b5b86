/*
 * Shows the given reply input dialog when run, so a caller can post the show to a handler instead
 * of calling it directly.
 */
package com.yy.iheima.contact;

import com.yy.iheima.widget.dialog.ReplyInputDialog;

class DialogShowRunnable implements Runnable {
    final FriendRequestDetailActivity activity;
    final ReplyInputDialog dialog;

    DialogShowRunnable(FriendRequestDetailActivity activity, ReplyInputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.show();
    }
}
