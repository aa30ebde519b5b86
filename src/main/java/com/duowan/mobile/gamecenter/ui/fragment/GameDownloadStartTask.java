package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows the detail page's game as queued for download. Runs on the main thread.
 */
class GameDownloadStartTask implements Runnable {
	final GameDetailFragment fragment;
	final String gameId;

	GameDownloadStartTask(GameDetailFragment fragment, String gameId) {
		this.fragment = fragment;
		this.gameId = gameId;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		// Nothing is shown once the fragment has left its activity.
		fragment.showDownloadStarted(fragment.getView(), gameId);
	}
}
