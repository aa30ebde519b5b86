/*
 * Completes hiding the group screen's progress bar once its animation ends: the bar becomes GONE
 * and the activity's progressHidden flag is set to false. Start and repeat events need no action.
 */
package com.yy.iheima.contact;

import android.view.View;
import android.view.animation.Animation;

class GroupHideAnimationListener implements Animation.AnimationListener {
    final GroupActivity activity;

    GroupHideAnimationListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.progressBar.setVisibility(View.GONE);
        this.activity.progressHidden = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
