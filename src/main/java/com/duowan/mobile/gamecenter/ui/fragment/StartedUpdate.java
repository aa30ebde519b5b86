package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows a search result's game as downloading. Runs on the main thread.
 */
class StartedUpdate implements Runnable {
	final GameSearchFragment fragment;
	final String gameId;

	StartedUpdate(GameSearchFragment fragment, String gameId) {
		this.fragment = fragment;
		this.gameId = gameId;
	}

	@Override
	public void run() {
		// The fragment may be detached by the time this runs; then there are no views to update.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.showDownloading(fragment.findViewByGameId(gameId), gameId);
	}
}
