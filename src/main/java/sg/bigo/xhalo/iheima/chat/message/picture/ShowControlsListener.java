/*
 * Animation listener that makes the picture viewer activity's top bar visible once the animation
 * ends; the start and repeat callbacks do nothing.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.view.View;
import android.view.animation.Animation;

class ShowControlsListener implements Animation.AnimationListener {
    final PictureViewerActivityV2 activity;

    ShowControlsListener(PictureViewerActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
