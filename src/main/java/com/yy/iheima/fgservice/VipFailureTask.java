/*
 * Posted through CallbackPoster when VipFetcher cannot send a VIP query, so the listener still
 * hears back, as a failure. A null listener turns it into a no-op.
 */
package com.yy.iheima.fgservice;

class VipFailureTask implements Runnable {
	final VipFetcher owner;
	final VipFetcher.VipFetchListener callback;
	
	VipFailureTask(VipFetcher o, VipFetcher.VipFetchListener cb) {
		owner = o;
		callback = cb;
	}
	
	@Override
	public void run() {
		if (callback != null) {
			// reported when the service is not bound
			callback.onFetchFailed(9);
		}
	}
	
}
