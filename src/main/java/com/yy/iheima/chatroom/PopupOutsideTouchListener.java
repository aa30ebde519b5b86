/*
 * Closes the activity's menu popup when a touch lands outside it and consumes that event. Any
 * other touch returns false, so normal handling continues.
 */
package com.yy.iheima.chatroom;

import android.view.MotionEvent;
import android.view.View;

class PopupOutsideTouchListener implements View.OnTouchListener {
    final ChatRoomListActivity activity;

    PopupOutsideTouchListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            activity.menuPopup.dismiss();
            return true;
        }
        return false;
    }
}
