/*
 * Runnable that shows a long toast of a string resource using the application context. It must run
 * on a thread with a Looper, such as the main thread.
 */
package com.yy.iheima.util;

import android.widget.Toast;

import com.yy.iheima.MyApplication;

final class ToastRunnable implements Runnable {
    final int messageRes;

    ToastRunnable(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        Toast.makeText(MyApplication.getAppContext(), messageRes, Toast.LENGTH_LONG)
                .show();
    }
}
