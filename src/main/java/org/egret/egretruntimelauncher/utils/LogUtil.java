package org.egret.egretruntimelauncher.utils;

import android.util.Log;

/**
 * Log of the Egret launcher.
 */
public class LogUtil {

	/**
	 * Every message goes to Log.d; there is no other level.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
