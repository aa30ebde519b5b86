/*
 * Hides the volume adjust bar with GONE, so it gives up its layout space, and logs the hide.
 */
package com.yy.iheima.chat.call;

import android.view.View;
import com.yy.sdk.util.BaseLogger;

class VolumeBarHideTask implements Runnable {
    final P2pCallActivity activity;

    VolumeBarHideTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseLogger.error("P2pCallActivity", "hide VolumeAdjustBar Task.");
        activity.volumeAdjustBar.setVisibility(View.GONE);
    }
}
