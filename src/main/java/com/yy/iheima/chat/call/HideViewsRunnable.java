/*
 * A scheduled task that auto-hides the video call controls (toolbar, close-camera button and top
 * bar) when both the video layout and its toolbar are visible, then decides whether the mic-off
 * indicator stays.
 */
package com.yy.iheima.chat.call;

import android.text.TextUtils;
import android.view.View;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

class HideViewsRunnable implements Runnable {
    final P2pCallActivity activity;

    HideViewsRunnable(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both layouts are read without null checks, so they must exist before this task is
        // posted.
        if (activity.videoCallLayout.getVisibility() == View.VISIBLE
                && activity.videoToolbarLayout.getVisibility() == View.VISIBLE) {
            activity.videoToolbarLayout.setVisibility(View.GONE);
            activity.videoCloseCameraButton.setVisibility(View.GONE);
            activity.videoTopLayout.setVisibility(View.GONE);
            activity.videoLayout.setControlsVisible(false);
            // The mic-off icon stays only when the remote mic is closed and the tip still shows
            // the opposite-closed-mic message; in every other case the tip and the icon are both
            // hidden.
            if (activity.callManager.isRemoteMicClosed()
                    && TextUtils.equals(activity.getString(R.string.chat_p2p_call_opposite_close_mic), activity.suggestTipText.getText())) {
                activity.remoteMicOffIcon.setVisibility(View.VISIBLE);
            } else {
                activity.remoteMicOffIcon.setVisibility(View.GONE);
                activity.suggestTipText.setVisibility(View.GONE);
            }
            BaseLogger.info("P2pCallActivity", "mHideRunnable hide");
        }
    }
}
