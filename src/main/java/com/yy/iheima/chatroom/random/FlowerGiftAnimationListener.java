/*
 * Listens to the one-shot flower animation that MicGridAdapter starts on the user's own seat. When
 * the animation ends it hides that holder's flower icon, leaving the icon invisible but still
 * taking up its layout space.
 */
package com.yy.iheima.chatroom.random;

import android.view.View;
import android.view.animation.Animation;

class  FlowerGiftAnimationListener implements Animation.AnimationListener {
	final MicGridAdapter adapter;
	final MicGridAdapter.MicViewHolder holder;
	FlowerGiftAnimationListener(MicGridAdapter adapter, MicGridAdapter.MicViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onAnimationStart(Animation animation) {

	}
	@Override
	public void onAnimationEnd(Animation animation) {
		holder.flowerIcon.setVisibility(View.INVISIBLE);

	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
