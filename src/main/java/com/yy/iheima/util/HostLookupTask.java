/*
 * Runnable that resolveUrlHost posts to run requestHostFromServers on the worker handler.
 */
package com.yy.iheima.util;

import static com.yy.iheima.util.HttpHelper.requestHostFromServers;

final class HostLookupTask implements Runnable {
	final String url;
	
	HostLookupTask(String url) {
		this.url = url;
	}
	
	@Override
	public void run() {
		requestHostFromServers(url);
	}
}
