package com.duowan.mobile.gamecenter.util;

/**
 * Game centre data kept for the running process: the account's phone-fare figures from the
 * first-login reward, and the small records the lists hold.
 */
public class GameData {
	/** Minutes just granted by the first-login reward; 0 for none. */
	public static int reward = 0;
	/** Monthly phone-fare minutes of the account; -1 when the server gave none. */
	public static int monthFare = 0;
	/** Lasting phone-fare minutes of the account; -1 when the server gave none. */
	public static int permanentFare = 0;

	/** One banner ad: the game it opens and its picture. */
	public static class AdItem {
		/**
		 * Id of the game the banner opens when tapped.
		 */
		public String gameId;
		public String imageUrl;
	}

	/**
	 * Download state of one listed game: 0 not downloaded, 1 downloading (or queued), 2 paused
	 * or failed part-way, 3 installed, 4 downloaded and waiting to be installed, 5 upgradable.
	 */
	public static class GameDownloadState {
		/**
		 * One of the codes 0 to 5 listed above; a new record starts at 0, not downloaded.
		 */
		public int state = 0;
	}
}
