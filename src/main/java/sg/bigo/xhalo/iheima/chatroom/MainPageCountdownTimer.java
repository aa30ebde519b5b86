/*
 * Countdown that, each time it runs out, declines the pending group invite for the fragment's room
 * and then starts itself again.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.CountDownTimer;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;

class MainPageCountdownTimer extends CountDownTimer {
	final ChatRoomMainPageFragment fragment;
	
	MainPageCountdownTimer(ChatRoomMainPageFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		LevelLogUtil.debug(ChatRoomMainPageFragment.TAG, "onFinish");
		try {
			GroupOutlet.declineGroupInvite(fragment.getRoomId());
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// Restarting from onFinish makes the decline repeat every full period until the timer is
		// cancelled.
		start();
	}
}
