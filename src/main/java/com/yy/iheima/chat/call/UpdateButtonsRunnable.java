/*
 * Puts the call screen's visible layouts into an ended state. It disables the controls of every
 * showing audio, video and call-out layout and, for audio and call-out, switches to end views with
 * a status message when isDuringCall holds.
 */
package com.yy.iheima.chat.call;

import android.view.View;

import com.yy.yymeet.R;

class UpdateButtonsRunnable implements Runnable {
    final P2pCallActivity activity;

    UpdateButtonsRunnable(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // end reason 10 means the other side is in another call
        boolean isDuringCall = activity.callStatus == 1
                && (!activity.callManager.hasCallApi() && !activity.callManager.isCameraOn()
                || activity.callManager.getCallReasonCode() == 10);
        // isDuringCall needs callStatus 1 plus either reason code 10 or a manager with no call API
        // and the camera off. Because && binds before ||, callStatus 1 with reason 10 and the
        // camera on still gives true.
        if (activity.audioCallLayout != null
                && activity.audioCallLayout.getVisibility() == View.VISIBLE) {
            if (isDuringCall) {
                // Caller and callee get different end views, and the shared end view is shown for
                // both.
                if (activity.isCaller) {
                    activity.showAudioCallerEndView(true);
                } else {
                    activity.showAudioCalleeEndView(true);
                }
                activity.showAudioEndView(true);
                // The audio layout shows one generic message whatever the reason code, and the
                // call timer is hidden in its place.
                activity.audioCallStatusText.setText(R.string.chat_p2p_call_down);
                activity.audioCallStatusText.setVisibility(View.VISIBLE);
                activity.audioCallTimeText.setVisibility(View.GONE);
            }
            // The buttons are disabled whenever the layout is visible, even when no end view was
            // shown above.
            activity.audioMuteButton.setEnabled(false);
            activity.audioHandsFreeButton.setEnabled(false);
            activity.audioKeypadButton.setEnabled(false);
            activity.audioVideoButton.setEnabled(false);
        }
        if (activity.videoCallLayout != null
                && activity.videoCallLayout.getVisibility() == View.VISIBLE) {
            // The video layout gets no end view or message; only its controls are disabled.
            activity.videoCloseCameraButton.setEnabled(false);
            activity.videoMuteButton.setEnabled(false);
            activity.videoHandsFreeButton.setEnabled(false);
            activity.videoSwitchCameraButton.setEnabled(false);
        }
        if (activity.callOutLayout != null
                && activity.callOutLayout.getVisibility() == View.VISIBLE) {
            if (isDuringCall) {
                if (activity.isCaller) {
                    activity.showCallOutCallerEndView(true);
                } else {
                    activity.showCallOutCalleeEndView(true);
                }
                activity.showCallOutEndView(true);
                // Reason 10 selects the during-call message; every other ended case gets the
                // cannot-answer message.
                if (activity.callManager.getCallReasonCode() == 10) {
                    activity.callOutStatusText
                            .setText(R.string.chat_p2p_call_opposite_during_call);
                } else {
                    activity.callOutStatusText
                            .setText(R.string.chat_p2p_call_opposite_can_not_answer);
                }
            }
            activity.callOutMuteButton.setEnabled(false);
            activity.callOutHandsFreeButton.setEnabled(false);
            activity.callOutKeypadButton.setEnabled(false);
            activity.callOutVideoButton.setEnabled(false);
            activity.callOutMessageButton.setEnabled(false);
            activity.callOutAddFriendButton.setEnabled(false);
        }
    }
}
