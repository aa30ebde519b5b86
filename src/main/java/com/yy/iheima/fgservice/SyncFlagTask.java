package com.yy.iheima.fgservice;

import com.yy.sdk.util.Logger2;

/**
 * Starts a full contact sync only when the server reply code is 1.
 */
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
			Logger2.info("yymeet-contact", "[ContactSyncModule] getSyncFlag server return isRequireSync: true");
			FgWorkService.startContactSync(owner.holder.context);
		} else {
			Logger2.info("yymeet-contact", "[ContactSyncModule] getSyncFlag server return isRequireSync: false");
		}
	}
}
