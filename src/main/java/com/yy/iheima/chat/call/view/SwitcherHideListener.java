/*
 * Ends a switcher hide animation: it hides the switcher, restores its text view's translation and
 * alpha, then forwards the end to endListener and finally resets the switcher.
 */
package com.yy.iheima.chat.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class SwitcherHideListener extends AnimatorListenerAdapter {

    final MarqueeTextSwitcher switcher;
    final AnimatorListenerAdapter endListener;

    SwitcherHideListener(MarqueeTextSwitcher switcher, AnimatorListenerAdapter endListener) {
        this.switcher = switcher;
        this.endListener = endListener;
    }

    @Override
    public void onAnimationStart(Animator hideAnimator) {
        switcher.textView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator hideAnimator) {
        switcher.textView.setLayerType(View.LAYER_TYPE_NONE, null);
        hideAnimator.removeAllListeners();
        // State is restored before endListener runs, so that listener sees the text view back at
        // translation 0 and alpha 1.
        switcher.setVisibility(View.INVISIBLE);
        switcher.textView.setTranslationX(0);
        switcher.textView.setAlpha(1);

        endListener.onAnimationEnd(hideAnimator);
        switcher.reset();
    }
}
