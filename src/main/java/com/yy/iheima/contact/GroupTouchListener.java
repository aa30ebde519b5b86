/*
 * Tracks in the group screen's menuOpening flag whether a touch is in progress.
 */
package com.yy.iheima.contact;

import android.view.MotionEvent;
import android.view.View;

class GroupTouchListener implements View.OnTouchListener {
    final GroupActivity activity;

    GroupTouchListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The action codes are MotionEvent constants: 0 is down and 5 is pointer down; 1 is up, 3
        // is cancel and 6 is pointer up.
        switch (event.getAction()) {
            case 0:
            case 5:
                // The old flag value is returned. The first finger down returns false so the touch
                // continues, and a further pointer down while the flag is set returns true and
                // consumes the event.
                boolean originState = this.activity.menuOpening;
                if (!this.activity.menuOpening) {
                    this.activity.menuOpening = true;
                }
                return originState;
            case 1:
            case 3:
            case 6:
                if (this.activity.menuOpening) {
                    this.activity.menuOpening = false;
                }
                // Any ending action clears the flag and never consumes the event.
                return false;
            default:
                return false;
        }
    }
}
