package sg.bigo.xhalo.iheima.gift;

import xhalo.com.animation.base.BaseAnimation;

/**
 * Keeps the gift animation being played and the listener told of its events; an animation held
 * without a listener of its own gets one that ignores them.
 */
class AnimationHolder {
    private BaseAnimation animation;
    private BaseAnimation.Listener listener;

    void hold(BaseAnimation animation, BaseAnimation.Listener listener) {
        this.animation = animation;
        // After hold, getListener never returns null, so callers need no null check.
        this.listener = listener != null ? listener : new EmptyAnimationListener(this);
    }

    BaseAnimation getAnimation() {
        return animation;
    }

    BaseAnimation.Listener getListener() {
        return listener;
    }
}
