/*
 * Animation listener for the album viewer that hides the fragment's top bar (View.GONE) once the
 * animation ends. The start and repeat callbacks do nothing, so the bar stays in the layout while
 * the animation runs.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.view.View;
import android.view.animation.Animation;

class AlbumHideAnimationListener implements Animation.AnimationListener {
    final AlbumViewerFragment fragment;

    AlbumHideAnimationListener(AlbumViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.topBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
