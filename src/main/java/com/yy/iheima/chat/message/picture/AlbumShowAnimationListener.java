/*
 * Makes the fragment's top bar visible when the show animation ends. The start and repeat
 * callbacks do nothing.
 */
package com.yy.iheima.chat.message.picture;

import android.view.View;
import android.view.animation.Animation;

class AlbumShowAnimationListener implements Animation.AnimationListener {

	final AlbumViewerFragment fragment;

	AlbumShowAnimationListener(final AlbumViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.topBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
