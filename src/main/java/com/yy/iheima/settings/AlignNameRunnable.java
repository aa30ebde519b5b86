/*
 * Aligns the activity's location text by its line count. Text that wraps to two or more lines is
 * set left-aligned; text that fits on one line is set right-aligned.
 */
package com.yy.iheima.settings;

import android.view.Gravity;

class AlignNameRunnable implements Runnable {
    final BusinessCardActivity activity;

    AlignNameRunnable(BusinessCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int lines = activity.locationText.getLineCount();
        if (lines > 1) {
            activity.locationText.setGravity(Gravity.LEFT);
        } else {
            activity.locationText.setGravity(Gravity.RIGHT);
        }
    }
}
