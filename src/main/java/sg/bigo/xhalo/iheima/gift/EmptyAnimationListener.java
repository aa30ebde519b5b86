package sg.bigo.xhalo.iheima.gift;

import xhalo.com.animation.base.BaseAnimation;

/**
 * Listener that ignores every animation event.
 */
class EmptyAnimationListener implements BaseAnimation.Listener {
    final AnimationHolder listener;
    
    EmptyAnimationListener(AnimationHolder listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(BaseAnimation arg0) {
    }

    @Override
    public void onAnimationRepeat(BaseAnimation arg0) {
    }

    @Override
    public void onAnimationEnd(BaseAnimation arg0) {
    }
}
