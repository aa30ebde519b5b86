/*
 * Runnable that starts a delta contact sync through FgWorkService with the context of the
 * ContactSync it was built with.
 */
package com.yy.iheima.fgservice;

import com.yy.sdk.util.BaseLogger;

class DeltaSyncTask implements Runnable {
	final ContactSync holder;
	
	DeltaSyncTask(ContactSync h) {
		holder = h;
	}
	
	@Override
	public void run() {
		BaseLogger.debug("yymeet-contact", "executing delta sync task");
		FgWorkService.startDeltaSync(holder.context);
	}
	
}
