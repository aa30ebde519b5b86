/*
 * Chains a slide-out once the first animation ends. The gift event view moves right and fades out
 * together, starting 1.4 s later and lasting 0.4 s.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class MainPageSlideOutListener extends AnimatorListenerAdapter {
	final ChatRoomMainPageFragment fragment;
	final int offset;
	
	MainPageSlideOutListener(ChatRoomMainPageFragment fragment, int offset) {
		this.fragment = fragment;
		this.offset = offset;
	}
	
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Integer division is used: with offset 1080 and width 400, translationX runs from 340 to
        // 1480.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(fragment.giftEventView,"translationX", 
        		offset/2 - fragment.giftEventView.getWidth()/2,
        		offset + fragment.giftEventView.getWidth());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(fragment.giftEventView, "alpha",1f,0f);
        AnimatorSet set = new AnimatorSet();
        set.play(translationAnimator).with(alphaAnimator);
        set.setStartDelay(1400);
        set.setDuration(400);
        set.start();
    }
}
