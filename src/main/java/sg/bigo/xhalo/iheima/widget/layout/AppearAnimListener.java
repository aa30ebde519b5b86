/*
 * Animation listener that makes an AppearLinearLayout visible when its appear animation starts;
 * the end and repeat callbacks do nothing.
 */
package sg.bigo.xhalo.iheima.widget.layout;

import android.view.View;
import android.view.animation.Animation;

class AppearAnimListener implements Animation.AnimationListener {

    final AppearLinearLayout layout;

    AppearAnimListener(final AppearLinearLayout image) {
        this.layout = image;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // The layout sets itself INVISIBLE in its constructor, so without this it would stay
        // hidden while the fade and slide play.
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {

    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
