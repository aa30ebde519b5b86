/*
 * Writes a fixed elapsed-seconds value into the call timer text as hours, minutes and seconds,
 * doing nothing when the text view is absent.
 */
package com.yy.iheima.chat.call;

import android.annotation.SuppressLint;

class CallTimerTask implements Runnable {
    final P2pCallActivity activity;
    final int seconds;

    CallTimerTask(P2pCallActivity activity, int seconds) {
        this.activity = activity;
        this.seconds = seconds;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void run() {
        if (activity.callTimeText != null) {
            // For 3725 seconds: hours is 1, minutes is (3725-3600)/60 = 2, and seconds is 5, shown
            // as 01:02:05. Past 99 hours the hour field just widens.
            int hours = seconds / 3600;
            int minutes = (seconds - hours * 3600) / 60;
            int remainingSeconds = seconds % 60;

            String timeText = String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds);
            activity.callTimeText.setText(timeText);
        }
    }
}
