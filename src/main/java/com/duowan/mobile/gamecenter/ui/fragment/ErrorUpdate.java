package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows that the download of a search result's game failed. Runs on the main thread.
 */
class ErrorUpdate implements Runnable {
	final GameSearchFragment fragment;
	final String gameId;
	final int reason;
	final String message;

	ErrorUpdate(GameSearchFragment fragment, String gameId, int reason, String message) {
		this.fragment = fragment;
		this.gameId = gameId;
		this.reason = reason;
		this.message = message;
	}

	@Override
	public void run() {
		// The task may run after the fragment has left its activity; then nothing is shown.
		if (fragment.getActivity() == null) {
			return;
		}
		// The result's row is found by game id.
		fragment.showDownloadError(fragment.findViewByGameId(gameId), gameId, reason, message);
	}
}
