package com.duowan.mobile.gamecenter.framework.down;

/**
 * Hears the download manager's events. Downloads are named by game id, installs by package name.
 * Events come on the manager's worker thread (pending and paused ones on the caller's).
 */
public interface DownloadCallback {

	/** The game's download was queued. */
	void onDownloadPending(String gameId);

	/** The game's download began transferring. */
	void onDownloadStart(String gameId);

	/**
	 * Progress of the game's download: status 0 while downloading, 2 once complete; sizes in
	 * bytes, rate in bytes a second.
	 */
	void onDownloadProgress(String gameId, int status, long totalSize, long rate, long downloadedSize);

	/** The download failed; errorCode is a DownloadExceptionEnum code, message its text. */
	void onDownloadError(String gameId, int errorCode, String message);

	/** The download was paused with downloadedSize bytes held. */
	void onDownloadPaused(String gameId, long downloadedSize);

	/** A package downloaded from the game centre was installed. */
	void onInstalled(String packageName);
}
