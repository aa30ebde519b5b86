package com.duowan.mobile.gamecenter.ui.fragment;

import android.view.View;

/**
 * Shows a game's download as paused.
 */
class DownloadPausedRunnable extends ListRowUpdate {
	/**
	 * Bytes already downloaded when the download paused.
	 */
	final long downloadedSize;

	DownloadPausedRunnable(GameCenterFragment center, String gameId, long downloadedSize) {
		super(center, null, gameId, false);
		this.downloadedSize = downloadedSize;
	}

	DownloadPausedRunnable(GameMineFragment mine, String gameId, long downloadedSize) {
		super(null, mine, gameId, false);
		this.downloadedSize = downloadedSize;
	}

	@Override
	void showOnCenter(View row) {
		// The game centre only shows a toast, while "my games" changes the row's state.
		center.showPausedToast(row, key, downloadedSize);
	}

	@Override
	void showOnMine(View row) {
		mine.showPausedState(row, key, downloadedSize);
	}
}
