package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows a search result's game as queued for download. Runs on the main thread.
 */
class QueuedUpdate implements Runnable {
	final GameSearchFragment fragment;
	final String gameId;

	QueuedUpdate(GameSearchFragment fragment, String gameId) {
		this.fragment = fragment;
		this.gameId = gameId;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		// The result's row is found by game id; a queued game is shown as stopped.
		fragment.showDownloadStopped(fragment.findViewByGameId(gameId), gameId);
	}
}
