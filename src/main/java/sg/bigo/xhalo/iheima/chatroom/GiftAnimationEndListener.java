/*
 * Finishes a gift animation on the main page fragment: when it ends, its view is removed from the
 * root and giftBusy is cleared so the next gift can play.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.SendGiftAnimationView;

class GiftAnimationEndListener implements SendGiftAnimationView.OnAnimationListener {
	final ChatRoomMainPageFragment fragment;
	
	GiftAnimationEndListener(ChatRoomMainPageFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        fragment.rootView.removeView(fragment.giftAnimView);
        fragment.giftBusy.set(false);
    }
}
