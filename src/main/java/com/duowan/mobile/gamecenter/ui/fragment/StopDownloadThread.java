package com.duowan.mobile.gamecenter.ui.fragment;

import com.duowan.mobile.gamecenter.framework.down.DownloadManager;

/**
 * Pauses the download of the detail page's game off the main thread.
 */
class StopDownloadThread extends Thread {
	final GameDetailFragment fragment;

	StopDownloadThread(GameDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Uses the fragment's activity and game tag as they are when the thread runs, not when it
		// was made.
		DownloadManager.getInstance().pauseDownload(fragment.getActivity(), fragment.gameTag.apkUrl);
	}
}
