package com.yy.iheima.chat.message.picture;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the fragment's top bar when the animation ends.
 */
class AlbumHideAnimationListener implements Animation.AnimationListener {

	final AlbumViewerFragment fragment;

	AlbumHideAnimationListener(final AlbumViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The bar is hidden only at the end, so it stays visible while it animates out.
		fragment.topBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
