package com.yy.iheima.community.mediashare;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the phone is held while not recording: the clip is recorded in that orientation
 * and the buttons turn to stay upright. Small tilts (under 50 degrees) are ignored.
 */
class OrientationChangeListener extends OrientationEventListener {
    final VideoRecordActivity activity;
    int current = 0;

    OrientationChangeListener(VideoRecordActivity activity, Context context, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Readings within 50 degrees of the current angle are ignored; e.g. 120 against 90 differs
        // by 30.
        if (orientation == ORIENTATION_UNKNOWN || Math.abs((orientation - current) % 360) < 50) {
            return;
        }
        // Readings from 315 to 44 snap to 0, so 350 against 0 passes the filter but changes
        // nothing.
        int snapped = 0;
        if (orientation >= 45 && orientation < 135) {
            snapped = 90;
        } else if (orientation >= 135 && orientation < 225) {
            snapped = 180;
        } else if (orientation >= 225 && orientation < 315) {
            snapped = 270;
        }
        // While recording, neither the orientation nor current changes, so the first reading after
        // recording stops applies.
        if (snapped != current && !activity.started) {
            current = snapped;
            activity.recorder.setCaptureOrientation(snapped);
            activity.setButtonsRotation(snapped);
        }
    }
}
