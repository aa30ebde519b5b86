package com.yy.iheima.chatroom.random;

import android.view.animation.Animation;

/**
 * Defers leaving the room until the exit animation ends, forwarding the three flags to doExitRoom
 * unchanged.
 */
class RoomAnimationEndListener implements Animation.AnimationListener {
    final RandomChatRoomActivity activity;
    final boolean arg1;
    final boolean arg2;
    final boolean arg3;

    RoomAnimationEndListener(RandomChatRoomActivity activity, boolean arg1, boolean arg2, boolean arg3) {
        this.activity = activity;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * Only the animation end matters; start and repeat are ignored.
     */
    @Override public void onAnimationStart(Animation animation) {}
    @Override public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.doExitRoom(arg1, arg2, arg3);
    }
}
