package com.yy.iheima.calllog;

import android.widget.Toast;

import com.yy.yymeet.R;

/**
 * Runs on the UI thread after a failed friend request: it closes the progress dialog held by the
 * callback and shows a failure toast.
 */
class RequestFailedToast implements Runnable {
    final FriendRequestCallback outer;

    RequestFailedToast(FriendRequestCallback outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.progressDialog.dismiss();
        Toast.makeText(this.outer.activity, R.string.sending_request_failed, Toast.LENGTH_SHORT).show();
    }
}
