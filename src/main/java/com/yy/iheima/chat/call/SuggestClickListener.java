/*
 * Handles the two buttons of the close-your-camera prompt. The positive button closes the local
 * camera and hides the prompt; the negative button only hides it and may put a suggestion into the
 * tip text.
 */
package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.yymeet.R;

class SuggestClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    SuggestClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_positive) {
            activity.closeLocalCamera();
            activity.hideCommonAlert();
        } else if (view.getId() == R.id.btn_negative) {
            activity.hideCommonAlert();
            // The tip text is set only while the local camera is still open and the remote camera
            // is on. Setting the text does not by itself make the tip visible.
            if (!activity.callManager.isLocalCameraClosed()
                    && activity.callManager.isRemoteCameraOpened()) {
                activity.suggestTipText.setText(activity
                        .getString(R.string.chat_p2p_video_call_suggest_local_closecamera));
            }
        }
    }
}
