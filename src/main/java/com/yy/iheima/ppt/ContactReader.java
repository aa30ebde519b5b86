package com.yy.iheima.ppt;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns the viewer with the device: portrait held upright, landscape either way round. The
 * full-screen button turns this off while it forces an orientation.
 */
class ContactReader extends OrientationEventListener {
    final PptPlayFragment fragment;
    /**
     * -1 matches no orientation, so the first usable reading is always applied.
     */
    private int lastOrientation = -1;

    ContactReader(PptPlayFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        Activity a = fragment.getActivity();
        // Readings are dropped once the fragment is detached or the device lies flat.
        if (a == null || degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int orientation;
        // Each window is 20 degrees either side of 0, 90 and 270. A reading of 85 gives reverse
        // landscape; 45 or 180 leaves the screen as it is.
        if (degrees > 340 || degrees < 20) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees > 70 && degrees < 110) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 250 && degrees < 290) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            // Between the marks the screen keeps its orientation.
            return;
        }
        // Only a change is requested, so the many readings within one window do not each reset the
        // orientation.
        if (orientation != lastOrientation) {
            lastOrientation = orientation;
            a.setRequestedOrientation(orientation);
        }
    }
}
