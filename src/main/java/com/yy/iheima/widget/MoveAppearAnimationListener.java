/*
 * Animation listener that keeps a MoveAppearView invisible while its entry animation runs, then
 * shows it. If the view is still attached, it starts a looping follow-up animation. A mirrored
 * view gets an endless alpha pulse between 1 and the view's bounce value, reversing each cycle. A
 * non-mirrored view with fillAfter set gets an endless full turn about its center. The looping
 * animation is built once and cached in the view's appearAnimation field, then reused on later
 * runs.
 */
package com.yy.iheima.widget;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

class MoveAppearAnimationListener implements Animation.AnimationListener {
    final MoveAppearView view;

    MoveAppearAnimationListener(final MoveAppearView view) {
        super();

        this.view = view;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        view.setVisibility(View.VISIBLE);

        // Only a mirrored view uses the alpha pulse; it does not depend on fillAfter.
        if (view.mirrored) {
            if (view.attached) {
                if (view.appearAnimation == null) {
                    // The pulse runs from fully opaque to view.bounce over secondDuration. REVERSE
                    // makes it fade back instead of jumping.
                    view.appearAnimation = new AlphaAnimation(1f, view.bounce);
                    view.appearAnimation.setDuration(view.secondDuration);
                    view.appearAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    view.appearAnimation.setRepeatCount(Animation.INFINITE);
                    view.appearAnimation.setRepeatMode(Animation.REVERSE);
                }
                view.startAnimation(view.appearAnimation);
            }
        } else {
            // With fillAfter off, a non-mirrored view just stays visible with no follow-up.
            if (view.fillAfter && view.attached) {
                if (view.appearAnimation == null) {
                    // The rotation turns counter-clockwise, 0 to -360 degrees, about the view's
                    // center (0.5, 0.5 of its own size). LinearInterpolator with RESTART keeps the
                    // turn at a steady speed.
                    view.appearAnimation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    view.appearAnimation.setDuration(view.secondDuration);
                    view.appearAnimation.setInterpolator(new LinearInterpolator());
                    view.appearAnimation.setRepeatCount(Animation.INFINITE);
                    view.appearAnimation.setRepeatMode(Animation.RESTART);
                }
                view.startAnimation(view.appearAnimation);
            }
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
