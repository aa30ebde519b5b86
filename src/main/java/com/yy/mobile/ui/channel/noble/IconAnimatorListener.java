package com.yy.mobile.ui.channel.noble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The noble icon has appeared: the name, the congratulation and the title follow.
 */
class IconAnimatorListener extends AnimatorListenerAdapter {
    private final NobleAnimationView view;

    IconAnimatorListener(NobleAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If the show was dismissed while the icon appeared, the later steps are skipped.
        if (!view.isRunning) {
            return;
        }
        view.startNameAnimation();
        view.startCongratsAnimation();
        view.startWordAnimation();
    }
}
