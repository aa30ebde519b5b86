package com.yy.iheima.contact.add;

import android.view.MotionEvent;
import android.view.View;

/** Dims a button of the add-friend header while it is pressed. */
class ButtonTouchListener implements View.OnTouchListener {
    final AddFriendFragment fragment;

    ButtonTouchListener(AddFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            // A press taken over by a scrolling parent ends with ACTION_CANCEL instead of
            // ACTION_UP. Without this case, the button would stay dimmed.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        // not consumed: the click still goes through
        return false;
    }
}
