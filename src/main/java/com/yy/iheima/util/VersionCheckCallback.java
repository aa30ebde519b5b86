/*
 * Receives the server's version-check result for VersionChecker and forwards it only while the
 * owning activity is neither destroyed nor finishing. Both outcomes first broadcast a
 * connection-change intent. A success goes to handleVersion, which stores it and may show a
 * dialog; then the owner's listener, if set, gets the version code or a failure.
 */
package com.yy.iheima.util;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.config.AppVersion;
import com.yy.sdk.service.AlbumUploadManager;
import com.yy.sdk.util.BaseLogger;

class VersionCheckCallback implements AlbumUploadManager {
	final VersionChecker owner;

	VersionCheckCallback(VersionChecker versionChecker) {
		this.owner = versionChecker;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onVersionChecked(AppVersion appVer) throws RemoteException {
		// When the activity is gone, nothing is broadcast and the listener is not notified.
		if (!owner.activity.isActivityDestroyed() && !owner.activity.isFinishing()) {
			BaseLogger.info("mark", "refresh conn state after lbs check version...");
			owner.context.sendBroadcast(new Intent("com.yy.yymeet.action.LINKD_CONN_CHANGE"));
			owner.handleVersion(appVer);
			if (owner.callback != null) {
				// appVer is dereferenced here, so a null result, which handleVersion skipped, is
				// reported as a failed check.
				if (appVer == null) {
					owner.callback.onCheckFailed();
					return;
				}
				owner.callback.onCheckSucceeded(appVer.getVersionCode());
			}
		}
	}

	@Override
	public void onVersionCheckFailed(int err) throws RemoteException {
		if (!owner.activity.isActivityDestroyed() && !owner.activity.isFinishing()) {
			BaseLogger.info("mark", "refresh conn state after lbs check version failed...");
			owner.context.sendBroadcast(new Intent("com.yy.yymeet.action.LINKD_CONN_CHANGE"));
			if (owner.callback != null) {
				owner.callback.onCheckFailed();
			}
		}
	}
}
