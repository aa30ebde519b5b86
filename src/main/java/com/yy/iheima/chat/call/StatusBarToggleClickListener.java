/*
 * Clicks act only while the video layout is visible and video is connected.
 */
package com.yy.iheima.chat.call;

import android.view.View;

class StatusBarToggleClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    StatusBarToggleClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoLayout != null && activity.videoLayout.getVisibility() == 0) {
            if (activity.isVideoConnected()) {
                // Hands-free becomes the negation of isCameraMuted, and the background colour
                // follows isCameraMuted read again after that change.
                boolean flag = activity.callManager.isCameraMuted();
                activity.callManager.setHandsFree(!flag);
                activity.videoLayout.setStatusBackGroundColor(activity.callManager.isCameraMuted());
            }
        }
    }
}
