/*
 * Supplies the host values a plugin asks for. These are an auth token fetched asynchronously for
 * this package and its signature digest, an id and a name read through ConfigOutlet, and the
 * plugin directory.
 */
package com.yy.iheima;

import android.content.Context;

import com.duowan.plugin.api.IHostApi;
import com.duowan.plugin.api.OnGetTokenListener;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.GamePluginHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;

class PluginHostApi implements IHostApi {
	final MyApplication app;
	PluginHostApi(MyApplication a){
		app = a;
	}
	
	@Override
	public void getToken(final OnGetTokenListener listener) {
		// The token arrives later through TokenCallback, which forwards success or failure to the
		// given listener.
		OutletsApi.getAuthTokenForAccount(app.getPackageName(), FileUtil2.digest(
				FileUtil2.getSignature(MyApplication.appContext, app.getPackageName())),
				new TokenCallback(this, listener));
	}

	@Override
	public long getYYUid(Context ctx) {
		// Returns 0 when the service is unbound; otherwise the int from getChannel is widened to
		// long.
		int uid = 0;
		try {
			uid = ConfigOutlet.getChannel();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return uid;
	}

	@Override
	public String getPluginDir() {
		return GamePluginHelper.getPluginDir(MyApplication.getContext());
	}

	@Override
	public String getUserName() {
		// Returns null when the service is unbound.
		String name = null;
		try {
			name = ConfigOutlet.getAvatarUrl();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		BaseLogger.info("yymeet-app", "app getUserName :" + name);
		return name;
	}

}
