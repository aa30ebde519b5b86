/*
 * Animation listener for the album viewer that makes the fragment's top bar visible once the
 * animation ends. The start and repeat callbacks do nothing, so the bar's visibility changes only
 * when the animation completes.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.view.View;
import android.view.animation.Animation;

class AlbumShowAnimationListener implements Animation.AnimationListener {
    final AlbumViewerFragment fragment;

    AlbumShowAnimationListener(AlbumViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.topBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
