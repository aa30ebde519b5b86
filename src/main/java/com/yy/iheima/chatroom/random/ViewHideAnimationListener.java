/*
 * Animation listener that sets the activity's random hint view to GONE once the hide animation
 * ends, so the view also gives up its layout space. Start and repeat events are ignored.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;
import android.view.animation.Animation;

class ViewHideAnimationListener implements Animation.AnimationListener {
    final RandomChatRoomActivity activity;

    ViewHideAnimationListener(RandomChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.randomHintView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
