/*
 * Shows a call's elapsed seconds on the activity's call time text as HH:MM:SS, and does nothing
 * while that view is null.
 */
package com.yy.iheima.chat.call;

import android.annotation.SuppressLint;

class CallDurationTask implements Runnable {
    final P2pCallActivity activity;
    final int seconds;

    CallDurationTask(P2pCallActivity a, int s) {
        activity = a;
        seconds = s;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        if (null != activity.callTimeText) {
            // For example, 3725 seconds gives h=1, m=(3725-3600)/60=2 and s=3725%60=5, which is
            // shown as 01:02:05.
            int h = seconds / 3600;
            int m = (seconds - h * 3600) / 60;
            int s = seconds % 60;
            String callTime = String.format("%02d:%02d:%02d", h, m, s);
            activity.callTimeText.setText(callTime);
        }
    }
}
