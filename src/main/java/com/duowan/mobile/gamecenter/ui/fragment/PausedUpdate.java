package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows the download of a search result's game as paused. Runs on the main thread.
 */
class PausedUpdate implements Runnable {
	final GameSearchFragment fragment;
	final String gameId;
	final long size;

	PausedUpdate(GameSearchFragment fragment, String gameId, long size) {
		this.fragment = fragment;
		this.gameId = gameId;
		this.size = size;
	}

	@Override
	public void run() {
		if (fragment.getActivity() == null) {
			return;
		}
		// The result's row is found by game id. size is the number of bytes downloaded when the
		// download paused.
		fragment.showDownloadPaused(fragment.findViewByGameId(gameId), gameId, size);
	}
}
