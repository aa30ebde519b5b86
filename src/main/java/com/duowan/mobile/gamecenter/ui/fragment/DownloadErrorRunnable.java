package com.duowan.mobile.gamecenter.ui.fragment;

import android.view.View;

/**
 * Shows that a game's download failed.
 */
class DownloadErrorRunnable extends ListRowUpdate {
	final int errorCode;
	final String message;

	DownloadErrorRunnable(GameCenterFragment center, String gameId, int errorCode, String message) {
		// false: the row is looked up by game id.
		super(center, null, gameId, false);
		this.errorCode = errorCode;
		this.message = message;
	}

	DownloadErrorRunnable(GameMineFragment mine, String gameId, int errorCode, String message) {
		super(null, mine, gameId, false);
		this.errorCode = errorCode;
		this.message = message;
	}

	@Override
	void showOnCenter(View row) {
		// The game centre shows the failure as "download failed"; "my games" puts the row into its
		// error state.
		center.showDownloadFailed(row, key, errorCode, message);
	}

	@Override
	void showOnMine(View row) {
		mine.showErrorState(row, key, errorCode, message);
	}
}
