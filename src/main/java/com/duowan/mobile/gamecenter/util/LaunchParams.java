package com.duowan.mobile.gamecenter.util;

/**
 * What the game centre was started with ("ACCOUNT" and "FROM" of the launching intent).
 */
public class LaunchParams {
	/** The account (channel) of the signed-in user. */
	public static String account;
	/** Where the game centre was opened from. */
	public static String from;
}
