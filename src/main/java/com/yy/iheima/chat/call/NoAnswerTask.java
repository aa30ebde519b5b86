/*
 * Handles an unanswered call: stops the call animation, plays the no-answer tone and shows the
 * opposite-side-cannot-answer status.
 */
package com.yy.iheima.chat.call;

import com.yy.yymeet.R;

class NoAnswerTask implements Runnable {
    final P2pCallActivity activity;

    NoAnswerTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The animator and status text are optional here; the tone plays either way.
        if (activity.callAnimator != null) {
            activity.callAnimator.stopAnimation();
        }
        activity.tonePlayer.playNoAnswerTone();
        if (activity.callStatusText != null) {
            activity.callStatusText.setText(R.string.chat_p2p_call_opposite_can_not_answer);
        }
    }
}
