package sg.bigo.xhalo.iheima.calllog;

import android.view.animation.Animation;

class FragmentAnimationListener implements Animation.AnimationListener {
    final CallLogFragment fragment;

    FragmentAnimationListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Tabs are hidden when the animation starts, with the zero passed along.
        fragment.updateTabsVisibility(false, 0);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.updateHintText();
        // Clearing the reference marks that no push-up animation is running.
        fragment.pushUpAnimation = null;
    }
}
