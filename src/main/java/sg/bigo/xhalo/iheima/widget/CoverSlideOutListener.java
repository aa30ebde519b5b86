package sg.bigo.xhalo.iheima.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the cover's slide out of the search bar: the cover hides and the cancel button goes.
 */
class CoverSlideOutListener implements Animation.AnimationListener {
    final SearchBarView bar;

    CoverSlideOutListener(SearchBarView bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bar.hideCover(false);
        // GONE rather than INVISIBLE, so the cancel button stops taking layout space once the
        // slide out ends.
        bar.cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
