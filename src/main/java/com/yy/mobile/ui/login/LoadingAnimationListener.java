package com.yy.mobile.ui.login;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * The sign-in form folds away while signing in: each step of the animation sets its height.
 */
class LoadingAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final LoginFragment fragment;

    LoadingAnimationListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The animator must produce Integer values, since each one is cast to a height in pixels.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (fragment.loginContainer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = fragment.loginContainer.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = (Integer) animation.getAnimatedValue();
        // Setting the params again is what makes the new height lay out.
        fragment.loginContainer.setLayoutParams(lp);
    }
}
