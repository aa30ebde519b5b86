/*
 * Hides the group chooser's search bar once an animation finishes and clears the activity's
 * searchBarShown flag, so the flag matches the view's visibility; start and repeat events are
 * ignored.
 */
package com.yy.iheima.chat;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndHideListener implements Animation.AnimationListener {
    final GroupChooseActivity activity;

    AnimationEndHideListener(GroupChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.searchBarView.setVisibility(View.GONE);
        activity.searchBarShown = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
