package com.duowan.mobile.gamecenter.ui.fragment;

import android.view.View;

/**
 * Shows a game as downloading.
 */
class DownloadStartRunnable extends ListRowUpdate {
	DownloadStartRunnable(GameCenterFragment center, String gameId) {
		super(center, null, gameId, false);
	}

	DownloadStartRunnable(GameMineFragment mine, String gameId) {
		super(null, mine, gameId, false);
	}

	@Override
	void showOnCenter(View row) {
		// In the game centre lists, a started download is shown through showPausedProgress.
		center.showPausedProgress(row, key);
	}

	@Override
	void showOnMine(View row) {
		mine.showDownloadingState(row, key);
	}
}
