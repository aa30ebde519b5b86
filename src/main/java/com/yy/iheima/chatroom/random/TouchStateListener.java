/*
 * Tracks whether a pointer is down on the view, using the touching flag. The flag is set by the
 * first down event and cleared by any up or cancel event, so a second finger's down returns true
 * while every other event returns false.
 */
package com.yy.iheima.chatroom.random;

import android.view.MotionEvent;
import android.view.View;

class TouchStateListener implements View.OnTouchListener {
    final RandomChatRoomActivity activity;

    TouchStateListener(RandomChatRoomActivity activity) {
        this.activity = activity;

        touching = false;
    }

    private boolean touching;

    // A down event is consumed only while another pointer is already down.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean down = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                down = touching;
                if (!touching) {
                    touching = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Lifting any one pointer clears the flag even if others stay down, so the next down
            // event after that is not consumed.
            case MotionEvent.ACTION_POINTER_UP:
                if (touching) {
                    touching = false;
                }
                break;
        }
        return down;
    }
}
