/*
 * Chains animations on a player item's like icon: when the animation it listens to ends, it starts
 * the stored follow-up animation on the view's likeIcon. Start and repeat events are ignored.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.view.animation.Animation;

class AnimationChainListener implements Animation.AnimationListener {
    final MSPlayerItemView view;
    final Animation animation;

    AnimationChainListener(MSPlayerItemView view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The field must be read as this.animation because the parameter of the same name hides
        // it, and that parameter is the animation that just ended.
        view.likeIcon.startAnimation(this.animation);
    }
}
