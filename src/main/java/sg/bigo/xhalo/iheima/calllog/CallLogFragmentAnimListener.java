/*
 * Drives the fragment's keypad-hide animation: when it starts, the tabs visibility update runs
 * with false and 8, and when it ends, the fragment's keypad-hidden handler runs.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.view.animation.Animation;

class CallLogFragmentAnimListener implements Animation.AnimationListener {
    final CallLogFragment fragment;

    CallLogFragmentAnimListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.updateTabsVisibility(false, 8);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.onKeypadHidden();
    }
}
