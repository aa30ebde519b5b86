package com.yy.mobile.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Slide-and-fade animations of a panel: in from above, and out upwards.
 */
public final class AnimatorHelper {

    private AnimatorHelper() {
    }

    public static AnimatorSet createShowAnimator(View view) {
        // Starts a full height above its place; a view not yet laid out (height 0) still starts at
        // -1 px.
        float from = -Math.max(view.getHeight(), 1);
        AnimatorSet set = new AnimatorSet();
        // The set is not started and has no duration; the caller starts it. Neither animator
        // changes visibility, so a hidden panel stays laid out at alpha 0.
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", from, 0f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
        return set;
    }

    public static AnimatorSet createHideAnimator(View view) {
        float to = -Math.max(view.getHeight(), 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0f, to),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        return set;
    }
}
