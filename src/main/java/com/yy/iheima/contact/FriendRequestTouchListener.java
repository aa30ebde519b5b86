/*
 * Keeps the friend request activity's isTouching flag true from a pointer down (action 0 or 5)
 * until a pointer lifts (1 or 6) or the gesture is cancelled (3).
 */
package com.yy.iheima.contact;

import android.view.MotionEvent;
import android.view.View;

class FriendRequestTouchListener implements View.OnTouchListener {
    final FriendRequestActivity activity;

    FriendRequestTouchListener(FriendRequestActivity friendRequestActivity) {
        this.activity = friendRequestActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case 0:
            case 5:
                // Report the flag as it was before this touch started
                boolean wasTouching = this.activity.isTouching;
                if (!this.activity.isTouching) {
                    this.activity.isTouching = true;
                }
                // This returns true, consuming the event, only when a touch was already being
                // tracked.
                return wasTouching;
            case 1:
            case 3:
            case 6:
                // Lift and cancel never consume the event. The flag is simply cleared when set.
                if (!this.activity.isTouching) {
                    return false;
                }
                this.activity.isTouching = false;
                return false;
            default:
                return false;
        }
    }
}
