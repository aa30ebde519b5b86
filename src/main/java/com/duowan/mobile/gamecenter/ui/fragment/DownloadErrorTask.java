package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows that the download of the detail page's game failed. Runs on the main thread.
 */
class DownloadErrorTask implements Runnable {
	final GameDetailFragment fragment;
	final String gameId;
	final int errorType;
	final String error;

	DownloadErrorTask(GameDetailFragment fragment, String gameId, int errorType, String error) {
		this.fragment = fragment;
		this.gameId = gameId;
		this.errorType = errorType;
		this.error = error;
	}

	@Override
	public void run() {
		// The task may run after the fragment has left its activity. Then there is no view, and
		// nothing is shown.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.showDownloadPaused(fragment.getView(), gameId, errorType, error);
	}
}
