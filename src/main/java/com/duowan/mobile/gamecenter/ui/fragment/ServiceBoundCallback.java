package com.duowan.mobile.gamecenter.ui.fragment;

import android.util.Log;

import com.duowan.mobile.gamecenter.util.AppInfo;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.TokenOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.service.AuthTokenCallback;

/**
 * Runs once the host's service is bound (at once if it is): keeps the signed-in uid for the game
 * centre and asks for the account token, with which "my games" requests the first-login reward.
 */
class ServiceBoundCallback implements Runnable, AuthTokenCallback, ServiceStatus.VoipStateListener {
	final GameMineFragment fragment;

	ServiceBoundCallback(GameMineFragment fragment) {
		this.fragment = fragment;
	}

	/** Runs now if the service is bound, else when it next is. */
	void runWhenBound() {
		if (ServiceStatus.isBound()) {
			run();
		} else {
			// Registered here; onLinkdStatus removes it once the service is bound.
			ServiceStatus.addListener(this);
		}
	}

	@Override
	public void onLinkdStatus(boolean bound) {
		if (bound) {
			// Unregisters before running so a later bound event does not fetch the uid and token
			// again.
			ServiceStatus.removeListener(this);
			run();
		}
	}

	@Override
	public void run() {
		// A uid read as -1 is kept as "4294967295".
		try {
			// Masks to 32 bits so a negative int uid becomes its unsigned decimal form.
			AppInfo.userId = String.valueOf(ConfigOutlet.getUid() & 0xFFFFFFFFL);
		} catch (YYServiceUnboundException e) {
			Log.w("GameMine", "service unbound, no uid: " + e);
			// Without a uid no token is asked for, so no reward request goes out.
			return;
		}
		TokenOutlet.requestToken(this);
	}

	@Override
	public void onGetTokenSuccess(int seq, String token, int expire) {
		fragment.requestFirstLoginReward(token);
	}

	@Override
	public void onGetTokenFailed(int reason) {
		Log.w("GameMine", "token request failed: " + reason);
	}
}
