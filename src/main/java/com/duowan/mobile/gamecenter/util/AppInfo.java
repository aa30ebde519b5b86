package com.duowan.mobile.gamecenter.util;

/**
 * The host app's signed-in user as the game centre knows it.
 */
public class AppInfo {
	/** The user's uid in unsigned decimal form; empty until the host's service is bound. */
	public static String userId = "";
}
