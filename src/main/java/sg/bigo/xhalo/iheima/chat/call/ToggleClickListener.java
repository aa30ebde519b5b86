/*
 * Click handler that flips the call's mute state while the video call screen is showing and video
 * is ready, then updates the video view's status colour and the mic indicator.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    ToggleClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoCallLayout != null &&
                activity.videoCallLayout.getVisibility() == View.VISIBLE &&
                activity.isVideoReady()) {
            boolean isMuting = activity.callManager.isMuted();
            // 点击后静音和颜色相反
            activity.callManager.setMuted(!isMuting);
            // The colour comes from isMuted() after setMuted, so it follows the state the manager
            // now reports.
            activity.videoView.setStatusBackGroundColor(activity.callManager.isMuted());
            activity.showMicState();
        }
    }
}
