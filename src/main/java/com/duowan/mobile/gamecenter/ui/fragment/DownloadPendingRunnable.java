package com.duowan.mobile.gamecenter.ui.fragment;

import android.view.View;

/**
 * Shows a game as queued for download.
 */
class DownloadPendingRunnable extends ListRowUpdate {
	DownloadPendingRunnable(GameCenterFragment center, String gameId) {
		super(center, null, gameId, false);
	}

	DownloadPendingRunnable(GameMineFragment mine, String gameId) {
		super(null, mine, gameId, false);
	}

	@Override
	void showOnCenter(View row) {
		// A queued game is shown in the stopped state in both places.
		center.showStopped(row, key);
	}

	@Override
	void showOnMine(View row) {
		mine.showStoppedState(row, key);
	}
}
