/*
 * Update listener for a main page value animator. Each frame update is ignored, so attaching it
 * changes nothing on screen.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.animation.ValueAnimator;

class MainPageAnimationListener implements ValueAnimator.AnimatorUpdateListener {
	final ChatRoomMainPageFragment fragment;
	
	MainPageAnimationListener(ChatRoomMainPageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {

	}
}
