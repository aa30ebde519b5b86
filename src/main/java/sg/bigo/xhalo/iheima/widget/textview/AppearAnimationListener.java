/*
 * Listens to an AppearTextView's appear animation and makes that view visible when the animation
 * starts; end and repeat events do nothing.
 */
package sg.bigo.xhalo.iheima.widget.textview;

import android.view.View;
import android.view.animation.Animation;

class AppearAnimationListener implements Animation.AnimationListener {
	
	final AppearTextView view;
	
	AppearAnimationListener(AppearTextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}
}
