package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the cover's slide into the search bar: the cover hides and the cancel button shows.
 */
class CoverSlideInListener implements Animation.AnimationListener {
    final SearchBarView bar;

    CoverSlideInListener(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This runs only once the slide has finished, so the cancel button appears after the cover
        // has moved in and never during the slide.
        bar.hideCover(false);
        bar.cancelButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
