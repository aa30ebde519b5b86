package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows the download progress of a search result's game. Runs on the main thread.
 */
class ProgressUpdate implements Runnable {
	final GameSearchFragment fragment;
	final String gameId;
	final int status;
	final long totalBytes;
	final long bytesPerSecond;
	final long progressBytes;

	ProgressUpdate(GameSearchFragment fragment, String gameId, int status, long totalBytes, long bytesPerSecond, long progressBytes) {
		this.fragment = fragment;
		this.gameId = gameId;
		this.status = status;
		this.totalBytes = totalBytes;
		this.bytesPerSecond = bytesPerSecond;
		this.progressBytes = progressBytes;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		// The result's row is found by game id. The four download values pass through unchanged
		// and in the same order.
		fragment.updateDownloadProgress(fragment.findViewByGameId(gameId), gameId, status, totalBytes, bytesPerSecond, progressBytes);
	}
}
