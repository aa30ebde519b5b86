package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows the detail page's game as downloading. Runs on the main thread.
 */
class GameDownloadResumeTask implements Runnable {
	final GameDetailFragment fragment;
	final String gameId;

	GameDownloadResumeTask(GameDetailFragment fragment, String gameId) {
		this.fragment = fragment;
		this.gameId = gameId;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		// Nothing is shown once the fragment has left its activity.
		fragment.showDownloadProgress(fragment.getView(), gameId);
	}
}
