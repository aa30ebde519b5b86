package com.yy.mobile.ui.channel.noble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * The title has appeared: the light turns behind the icon and the show ends SHOW_MS later.
 */
class WordAnimatorListener extends AnimatorListenerAdapter {
    static final long SHOW_MS = 3000;

    private final NobleAnimationView view;

    WordAnimatorListener(NobleAnimationView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // An animation stopped midway also ends here. The light and the dismissal then stay off.
        if (!view.isRunning) {
            return;
        }
        view.startLightAnimation();
        // Replaces any dismissal still pending, so the show ends 3 s after the latest title, never
        // earlier.
        view.handler.removeCallbacks(view.dismissTask);
        view.handler.postDelayed(view.dismissTask, SHOW_MS);
    }
}
