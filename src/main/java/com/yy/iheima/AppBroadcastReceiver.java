/*
 * Clears per-user cached state when a broadcast reaches this receiver: shared preferences, cached
 * VIP data, the VIP trial and red-tip flags, and the recent-visit records.
 */
package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.content.JobCacheCleaner;
import com.yy.iheima.fgservice.VipFetcher;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.sharepreference.SharePrefUtil;
import com.yy.sdk.util.BaseLogger;

class AppBroadcastReceiver extends BroadcastReceiver {
	final MyApplication app;
	
	AppBroadcastReceiver(MyApplication a){
		super();
		app = a;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BaseLogger.info("yymeet-app",
				"MyApplication receive broadcast:" + intent.getAction());
		// Every reset runs whatever the action is; the action is only logged.
		SharePrefUtil.reset(context);
		VipFetcher.clearCache(context);
		AppPreferences.resetVipTrialLine(context);
		AppPreferences.resetVipShowRedTipFirstRun(context);
		JobCacheCleaner.deleteRecentVisitRecord(context);
	}

}
