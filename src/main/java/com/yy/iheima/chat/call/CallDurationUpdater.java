package com.yy.iheima.chat.call;

import android.annotation.SuppressLint;
import android.widget.TextView;

/**
 * Shows the group call's elapsed time as hh:mm:ss, if the call it was posted for is still the
 * current one.
 */
class CallDurationUpdater implements Runnable {
    final GroupCallActivity activity;
    final int callId;
    final TextView durationText;

    CallDurationUpdater(GroupCallActivity activity, int callId, TextView durationText) {
        this.activity = activity;
        this.callId = callId;
        this.durationText = durationText;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        // A runnable posted for an earlier call does nothing once another call is current.
        if (activity.callManager.getCallId() != callId) {
            return;
        }
        int seconds = activity.callManager.getDuration();
        // For example, 3725 s shows as 01:02:05. Hours are not capped, so 100 hours shows three
        // digits.
        int h = seconds / 3600;
        int m = (seconds - h * 3600) / 60;
        int s = seconds % 60;
        durationText.setText(String.format("%02d:%02d:%02d", h, m, s));
    }
}
