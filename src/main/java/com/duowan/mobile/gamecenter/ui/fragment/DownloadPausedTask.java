package com.duowan.mobile.gamecenter.ui.fragment;

/**
 * Shows the download of the detail page's game as paused. Runs on the main thread.
 */
class DownloadPausedTask implements Runnable {
	final GameDetailFragment fragment;
	final String gameId;
	final long size;

	DownloadPausedTask(GameDetailFragment fragment, String gameId, long size) {
		this.fragment = fragment;
		this.gameId = gameId;
		this.size = size;
	}

	@Override
	public void run() {
		// Nothing is shown once the fragment has left its activity.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.showPausedToast(fragment.getView(), gameId, size);
	}
}
