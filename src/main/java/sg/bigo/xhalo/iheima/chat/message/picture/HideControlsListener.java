/*
 * Animation listener that hides the picture viewer activity's top bar (View.GONE) once the
 * animation ends, leaving the bar in place while the animation runs.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.view.View;
import android.view.animation.Animation;

class HideControlsListener implements Animation.AnimationListener {
    final PictureViewerActivityV2 activity;

    HideControlsListener(PictureViewerActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.topBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
