package com.duowan.mobile.gamecenter.util;

import com.yy.hiidostatis.api.HiidoSDK;

/**
 * Reports game centre events to the statistics service.
 */
public class GameStatsReporter {
	static final String EVENT_INSTALL = "GameCenterInstall";

	/** A game downloaded from the game centre was installed. */
	public static void reportInstall(String gameId) {
		// Counted under the statistics SDK's own uid rather than AppInfo.userId, with the game id
		// attached.
		HiidoSDK sdk = HiidoSDK.getInstance();
		sdk.reportCountEvent(sdk.getUid(), EVENT_INSTALL, gameId);
	}
}
