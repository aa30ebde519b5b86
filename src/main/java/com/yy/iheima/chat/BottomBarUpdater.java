/*
 * Runnable that hides the voice-mode tips when either the one-to-one tip or the group tip is
 * showing, as a visibility value of 0 is View.VISIBLE.
 */
package com.yy.iheima.chat;

class BottomBarUpdater implements Runnable {
    final TimelineActivity activity;

    BottomBarUpdater(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.p2pVoiceModeTip.getVisibility() == 0 || this.activity.groupVoiceModeTip.getVisibility() == 0) {
            this.activity.hideVoiceTips();
        }
    }
}
