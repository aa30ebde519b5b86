/*
 * Handles the buttons of the About screen's debug prompt. On the positive button, and only while
 * the service is connected, it flips the global debug flag and applies the same state to the
 * service client, the logger level and the P2P call manager. It then resets the activity's tap
 * counters and shows a toast with the current mode. Every button press ends with a UI refresh.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.chat.call.P2pCallManager;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.DebugFlags;
import com.yy.yymeet.R;

class DebugToggleClickListener implements View.OnClickListener {
    final AboutActivity activity;

    DebugToggleClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_positive == v.getId()) {
            // When the service is not connected nothing is flipped, but the counters are still
            // reset and the toast reports the unchanged mode.
            if (ServiceStatus.isServiceConnected()) {
                if (DebugFlags.debugEnabled) {
                    DebugFlags.debugEnabled = false;
                    ServiceClient.setFlag(false);
                    BaseLogger.setLogLevel(6);
                    P2pCallManager.getInstance((Context) activity).setDebugMode(false);
                } else {
                    DebugFlags.debugEnabled = true;
                    ServiceClient.setFlag(true);
                    BaseLogger.setLogLevel(2);
                    P2pCallManager.getInstance((Context) activity).setDebugMode(true);
                }
            }
            activity.lastTapTime = 0;
            activity.tapCount = 0;
            if (DebugFlags.debugEnabled) {
                Toast.makeText(activity, R.string.setting_nicemeet_for_debug_mode,
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, R.string.setting_nicemeet_for_release_mode,
                        Toast.LENGTH_LONG).show();
            }
        }
        activity.updateUi();
    }
}
