/*
 * Shows the long connect-timeout toast, using the activity held by the verify callback that posts
 * this runnable to the UI thread.
 */
package com.yy.iheima.vip;

import android.widget.Toast;

import com.yy.yymeet.R;

class ConnectTimeoutToast implements Runnable {

    final VerifyPurchaseCallback2 callback;

    ConnectTimeoutToast(VerifyPurchaseCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.activity, R.string.vip_connect_timeout, Toast.LENGTH_LONG)
                .show();
    }

}
