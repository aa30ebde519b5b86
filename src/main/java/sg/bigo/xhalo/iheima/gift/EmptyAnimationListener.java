/*
 * Implements BaseAnimation.Listener with start, repeat and end callbacks that do nothing, so an
 * animation can be given a listener that reacts to no event.
 */
package sg.bigo.xhalo.iheima.gift;

import xhalo.com.animation.base.BaseAnimation;

class EmptyAnimationListener implements BaseAnimation.Listener {
    final AnimationHolder listener;
    
    EmptyAnimationListener(AnimationHolder listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(BaseAnimation anim) {
    }

    @Override
    public void onAnimationRepeat(BaseAnimation anim) {
    }

    @Override
    public void onAnimationEnd(BaseAnimation anim) {
    }
}
