package com.yy.iheima.widget;

import android.view.View;
import android.view.animation.Animation;

/** End of the cover's slide into the {@link SearchBarView}: the cover hides, the cancel button is set to VISIBLE. */
public class SlideInAnimationListener implements Animation.AnimationListener {
    private final SearchBarView bar;

    public SlideInAnimationListener(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This runs only once the animation has ended, so the cancel button keeps its old
        // visibility for the whole slide.
        bar.updateCover(false);
        bar.cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
