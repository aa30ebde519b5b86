package com.yy.mobile.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The menu grid goes out: its views are hidden when the animation ends, and put back in place for
 * the next time.
 */
class HideListAnimatorListener extends AnimatorListenerAdapter {
    private final LivingFragment fragment;

    HideListAnimatorListener(LivingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.touchContent.setVisibility(View.GONE);
        fragment.touchBg.setVisibility(View.GONE);
        fragment.listLayout.setVisibility(View.GONE);
        fragment.listContentScroll.setVisibility(View.GONE);
        fragment.listTxt.setVisibility(View.GONE);
        // Translation and alpha are reset after hiding, so the next show starts from the normal
        // place, fully opaque.
        fragment.listContentScroll.setTranslationY(0f);
        fragment.listContentScroll.setAlpha(1f);
    }
}
