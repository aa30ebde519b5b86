/*
 * Shows the activity's top bar when its show animation ends. The start and repeat callbacks do
 * nothing.
 */
package com.yy.iheima.chat.message.picture;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	
	final PictureViewerActivityV2 activity;
	
	ShowAnimationListener(final PictureViewerActivityV2 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.topBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
}
