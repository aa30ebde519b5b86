/*
 * Runnable that stops the timeline's floating ripple animation, doing nothing while the ripple
 * view is null.
 */
package com.yy.iheima.chat;

class FloatViewHider implements Runnable {
    final TimelineActivity activity;

    FloatViewHider(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.floatRippleView != null) {
            this.activity.floatRippleView.stopRipple();
        }
    }
}
