package com.duowan.mobile.gamecenter.ui.fragment;

import android.view.View;

/**
 * Shows a game's download progress.
 */
class DownloadProgressRunnable extends ListRowUpdate {
	final int status;
	final long totalSize;
	final long rate;
	final long downloadedSize;

	DownloadProgressRunnable(GameCenterFragment center, String gameId, int status, long totalSize, long rate, long downloadedSize) {
		super(center, null, gameId, false);
		this.status = status;
		this.totalSize = totalSize;
		this.rate = rate;
		this.downloadedSize = downloadedSize;
	}

	DownloadProgressRunnable(GameMineFragment mine, String gameId, int status, long totalSize, long rate, long downloadedSize) {
		super(null, mine, gameId, false);
		this.status = status;
		this.totalSize = totalSize;
		this.rate = rate;
		this.downloadedSize = downloadedSize;
	}

	@Override
	void showOnCenter(View row) {
		// Both targets get the same four values in the same order. ListRowUpdate.run calls this
		// once for each game centre list.
		center.updateProgressView(row, key, status, totalSize, rate, downloadedSize);
	}

	@Override
	void showOnMine(View row) {
		mine.showProgressState(row, key, status, totalSize, rate, downloadedSize);
	}
}
