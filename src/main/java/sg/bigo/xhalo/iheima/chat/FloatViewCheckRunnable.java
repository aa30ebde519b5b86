/*
 * Hides the voice mode tips when either the one-to-one tip or the group voice tip is visible; a
 * visibility of 0 is View.VISIBLE.
 */
package sg.bigo.xhalo.iheima.chat;

class FloatViewCheckRunnable implements Runnable {
    final TimelineActivity activity;

    FloatViewCheckRunnable(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.mPlayVoieTip.getVisibility() == 0 || this.activity.mGroupPlayVoieTip.getVisibility() == 0) {
            this.activity.hideVoiceModeTips();
        }
    }
}
