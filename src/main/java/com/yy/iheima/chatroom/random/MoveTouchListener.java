package com.yy.iheima.chatroom.random;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes only ACTION_MOVE (2), so drags stop here while taps and other actions go on to the
 * view.
 */
class MoveTouchListener implements View.OnTouchListener {
    final RandomChatRoomOnMicFragment fragment;

    MoveTouchListener(RandomChatRoomOnMicFragment randomChatRoomOnMicFragment) {
        this.fragment = randomChatRoomOnMicFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }
}
