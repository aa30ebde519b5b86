/*
 * Runs on the UI thread after a successful password login. It reads the channel value as the uid,
 * stores it as the event id and reports the login. It then passes loginType and uid to the
 * activity's handleLoginResult.
 */
package com.yy.iheima.login;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;

class PostLoginRunnable implements Runnable{
	final LoginWithPasswordCallback callback;
	
	PostLoginRunnable(LoginWithPasswordCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Stays 0 if the service is unbound, and that 0 is then reported and passed on.
		int uid = 0;
		try {
			uid = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// The uid is treated as unsigned.
		UsagePrefs.eventAppId = uid & 0xffffffffL;
		HiidoSDK.getInstance().reportLogin(UsagePrefs.eventAppId);

		callback.activity.handleLoginResult(callback.loginType, uid);
	}
}
