package com.yy.mobile.ui.login;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * The sign-in form unfolds after the loading: its height follows the animation, and at the end it
 * wraps its content again.
 */
class LoadingHideListener extends LoadingAnimationListener {

    LoadingHideListener(LoginFragment fragment) {
        super(fragment);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        super.onAnimationUpdate(animation);
        // At the end a fixed height would clip later content, so the height goes back to
        // WRAP_CONTENT.
        if (animation.getAnimatedFraction() >= 1f && fragment.loginContainer != null) {
            ViewGroup.LayoutParams lp = fragment.loginContainer.getLayoutParams();
            if (lp != null) {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                fragment.loginContainer.setLayoutParams(lp);
            }
        }
    }
}
