package com.yy.iheima.community.mediashare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An incoming call or room invitation takes the microphone and camera: the recording screen
 * closes.
 */
class IncomingCallReceiver extends BroadcastReceiver {
    final VideoRecordActivity activity;

    IncomingCallReceiver(VideoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // exitCapture runs only on a screen that is neither destroyed nor finishing.
        if (!activity.isActivityDestroyed() && !activity.isFinishing()) {
            activity.exitCapture();
        }
    }
}
