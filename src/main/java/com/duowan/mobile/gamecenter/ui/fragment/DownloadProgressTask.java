package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows the download progress of the detail page's game. Runs on the main thread.
 */
class DownloadProgressTask implements Runnable {
	final GameDetailFragment fragment;
	final String gameId;
	final int type;
	final long totalSize;
	final long time;
	final long downloadedSize;

	DownloadProgressTask(GameDetailFragment fragment, String gameId, int type, long totalSize, long time, long downloadedSize) {
		this.fragment = fragment;
		this.gameId = gameId;
		this.type = type;
		this.totalSize = totalSize;
		this.time = time;
		this.downloadedSize = downloadedSize;
	}

	@Override
	public void run() {
		// Nothing is shown once the fragment has left its activity.
		if (fragment.getActivity() == null) {
			return;
		}
		// The detail page holds one game, so the fragment's root view is passed instead of a row.
		fragment.updateProgress(fragment.getView(), gameId, type, totalSize, time, downloadedSize);
	}
}
