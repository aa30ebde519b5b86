/*
 * A scheduled task that hides the suggestion tip and the remote-mic-off icon, but only while the
 * video call layout is showing; otherwise it does nothing.
 */
package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.sdk.util.BaseLogger;

class HideSuggestRunnable implements Runnable {
    final P2pCallActivity activity;

    HideSuggestRunnable(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null layout counts as not showing, so the task is harmless if it runs after the video
        // view is gone.
        if (activity.videoCallLayout != null
                && activity.videoCallLayout.getVisibility() == View.VISIBLE) {
            activity.suggestTipText.setVisibility(View.GONE);
            activity.remoteMicOffIcon.setVisibility(View.GONE);
            BaseLogger.info("P2pCallActivity", "mHideSuggestRunnable hide:"
                    + activity.suggestTipText.getText());
        }
    }
}
