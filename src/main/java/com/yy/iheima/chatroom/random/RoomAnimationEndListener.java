/*
 * Delays leaving the room until an animation ends: the three flags given at construction pass
 * unchanged to the activity's doExitRoom in onAnimationEnd, and start and repeat events are
 * ignored.
 */
package com.yy.iheima.chatroom.random;

import android.view.animation.Animation;

class RoomAnimationEndListener implements Animation.AnimationListener {
    final RandomChatRoomActivity activity;
    final boolean animate;
    final boolean notify;
    final boolean back;

    RoomAnimationEndListener(RandomChatRoomActivity activity, boolean animate, boolean notify, boolean back) {
        this.activity = activity;
        this.animate = animate;
        this.notify = notify;
        this.back = back;
    }

    @Override public void onAnimationStart(Animation animation) {}
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.doExitRoom(animate, notify, back);
    }
}
