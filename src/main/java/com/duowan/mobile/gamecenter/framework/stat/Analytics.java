package com.duowan.mobile.gamecenter.framework.stat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.yy.hiidostatis.api.HiidoSDK;

/**
 * Statistics of the game centre: the screens shown and the buttons pressed, filed under the
 * signed-in user with the statistics service.
 */
public class Analytics {
	/**
	 * Log tag; only reportPage with desc writes to it.
	 */
	private static final String TAG = "GameCenterAnalytics";
	static final String EVENT_SCREEN_CREATED = "gamecenter/create";

	/** A game centre screen was created. */
	public static void onActivityCreate(Activity activity) {
		HiidoSDK sdk = HiidoSDK.getInstance();
		// Filed under the screen's simple class name, so all instances of one screen count
		// together.
		sdk.reportCountEvent(sdk.getUid(), EVENT_SCREEN_CREATED, activity.getClass().getSimpleName());
	}

	/** A game centre screen came to the front. */
	public static void onActivityResume(Activity activity) {
		HiidoSDK sdk = HiidoSDK.getInstance();
		sdk.reportPage(sdk.getUid(), activity.getClass().getSimpleName());
	}

	/** A game centre screen left the front. */
	public static void onActivityPause(Activity activity) {
		// Unlike the other reports, no uid is passed here.
		HiidoSDK.getInstance().reportPagePause(activity.getClass().getSimpleName(),
				HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
	}

	/** A page (e.g. "login/wh_gamecenter") was shown. */
	public static void reportPage(Context context, String page) {
		// context is not used. The uid is read from the SDK at each call, so reports follow
		// whoever is signed in at the time.
		HiidoSDK sdk = HiidoSDK.getInstance();
		sdk.reportPage(sdk.getUid(), page);
	}

	/** A page was shown; desc is its readable name. */
	public static void reportPage(Context context, String page, String desc) {
		// desc only goes to the log; the statistics service gets page alone.
		Log.d(TAG, "page " + page + " (" + desc + ")");
		reportPage(context, page);
	}

	/** A button was pressed (e.g. "click/wh_gamecenter/back"). */
	public static void reportClick(Context context, String event) {
		// Reported with a null desc.
		reportClick(context, event, null);
	}

	/** A button was pressed; desc is the event's readable name. */
	public static void reportClick(Context context, String event, String desc) {
		HiidoSDK sdk = HiidoSDK.getInstance();
		sdk.reportTimesEvent(sdk.getUid(), event, desc);
	}
}
