package com.yy.iheima.calllog;

import android.widget.Toast;

import com.yy.yymeet.R;

/**
 * Runs on the UI thread after a sent friend request: it closes the progress dialog held by the
 * callback and shows a sent toast.
 */
class RequestSentToast implements Runnable {
    final FriendRequestCallback outer;

    RequestSentToast(FriendRequestCallback outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.progressDialog.dismiss();
        Toast.makeText(this.outer.activity, R.string.request_already_send, Toast.LENGTH_SHORT).show();
    }
}
