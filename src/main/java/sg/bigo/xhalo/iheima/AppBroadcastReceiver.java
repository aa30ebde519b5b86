package sg.bigo.xhalo.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.xhalo.iheima.fgservice.AppContextHolder;
import sg.bigo.xhalo.iheima.prefs.AccountPrefs;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.iheima.util.LogUtils;

/**
 * On any broadcast it clears account data, the VIP query time and app prefs.
 */
class AppBroadcastReceiver extends BroadcastReceiver
{
	final AppContext app;

	AppBroadcastReceiver(AppContext app) {
		super();
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Does not check the action; every broadcast this receiver gets resets the state.
		LogUtils.log("xhalo-app", "MyApplication receive broadcast:" + intent.getAction());
		AccountPrefs.clearAll(context);
		AppContextHolder.clearVipQueryTimestamp(context);
		AppPrefs.clearUserInfo(context);
	}
}
