package com.yy.mobile.util;

import android.animation.ObjectAnimator;

/**
 * The animation of a passing tip: it fades in, stays, and fades out.
 */
public final class AnimatorUtils {
    public static final long TIP_DURATION = 4000;

    private AnimatorUtils() {
    }

    public static ObjectAnimator createTipAnimator(Object target) {
        // Keyframes are evenly spaced: over 4000 ms, it fades in during about the first fifth,
        // holds, and fades out during the last fifth.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f, 1f, 1f, 1f, 0f);
        animator.setDuration(TIP_DURATION);
        return animator;
    }
}
