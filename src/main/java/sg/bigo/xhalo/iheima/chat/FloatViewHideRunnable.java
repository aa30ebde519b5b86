/*
 * Stops the floating ripple animation on the timeline activity and does nothing when the ripple
 * view is null.
 */
package sg.bigo.xhalo.iheima.chat;

class FloatViewHideRunnable implements Runnable {
    final TimelineActivity activity;

    FloatViewHideRunnable(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.mFloatRippleView != null) {
            this.activity.mFloatRippleView.stop();
        }
    }
}
