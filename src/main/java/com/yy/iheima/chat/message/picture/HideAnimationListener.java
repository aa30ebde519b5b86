/*
 * Hides the activity's top bar when its hide animation ends. The start and repeat callbacks do
 * nothing.
 */
package com.yy.iheima.chat.message.picture;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	
	final PictureViewerActivityV2 activity;
	
	HideAnimationListener(final PictureViewerActivityV2 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.topBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
}
