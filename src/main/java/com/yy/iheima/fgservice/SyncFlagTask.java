/*
 * Runs on the contact handler with the server's sync flag code. A code of exactly 1 starts a
 * contact sync through FgWorkService with the ContactSync holder's context; any other value only
 * logs.
 */
package com.yy.iheima.fgservice;

import com.yy.sdk.util.BaseLogger;

class SyncFlagTask implements Runnable {
	final SyncFlagCallback owner;
	final int code;
	
	SyncFlagTask(SyncFlagCallback o, int c) {
		owner = o;
		code = c;
	}
	
	@Override
	public void run() {
		if (code == 1) {
			BaseLogger.info("yymeet-contact", "[ContactSyncModule] getSyncFlag server return isRequireSync: true");
			FgWorkService.startContactSync(owner.holder.context);
		} else {
			BaseLogger.info("yymeet-contact", "[ContactSyncModule] getSyncFlag server return isRequireSync: false");
		}
	}
}
