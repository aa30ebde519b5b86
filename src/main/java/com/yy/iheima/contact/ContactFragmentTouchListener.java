/*
 * Tracks whether a touch gesture is in progress on the contact fragment. It sets resyncPending on
 * a pointer down and clears it when a pointer lifts or the gesture is cancelled.
 */
package com.yy.iheima.contact;

import android.view.MotionEvent;
import android.view.View;

class ContactFragmentTouchListener implements View.OnTouchListener {
    final ContactFragment fragment;

    ContactFragmentTouchListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The action codes are MotionEvent constants: 0 down, 5 pointer down, 1 up, 3 cancel, 6
        // pointer up.
        switch (motionEvent.getAction()) {
            case 0:
            case 5:
                // Report the flag as it was before this touch started
                boolean wasPending = this.fragment.resyncPending;
                if (!this.fragment.resyncPending) {
                    this.fragment.resyncPending = true;
                }
                // This returns true, consuming the event, only when a touch was already being
                // tracked.
                return wasPending;
            case 1:
            case 3:
            case 6:
                if (this.fragment.resyncPending) {
                    this.fragment.resyncPending = false;
                    break;
                }
                break;
        }
        // Up, cancel and all other actions never consume the event.
        return false;
    }
}
