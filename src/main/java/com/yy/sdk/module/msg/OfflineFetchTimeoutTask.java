/*
 * Handles an offline fetch that got no answer in time. It acts only if the request's sequence was
 * still in lastTsBySeq, and removing that entry means a repeat run finds nothing. It marks step 1
 * of the offline flow as failed for the service type. It then either schedules another fetch or
 * stops counting attempts for that type.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.util.BaseLogger;

class OfflineFetchTimeoutTask implements Runnable {
	final MsgReader.OfflineFetchRunner req;

	OfflineFetchTimeoutTask(MsgReader.OfflineFetchRunner offlineFetchRunner) {
		this.req = offlineFetchRunner;
	}

	@Override
	public void run() {
		if (this.req.req == null) {
			BaseLogger.error("MsgReader", "OfflineFetchRunner setTimeOuts error, mReq is null.");
			return;
		}
		Long obj;
		synchronized (this.req.reader.lastTsBySeq) {
			obj = this.req.reader.lastTsBySeq.remove(Integer.valueOf(this.req.req.seq));
		}
		// A missing entry means the sequence was no longer pending, so nothing is marked or
		// retried.
		if (obj != null) {
			BaseLogger.info("MsgReader", "OfflineFetchRunner timeouts mReq.seq=" + this.req.req.seq);
			this.req.reader.offlineManager.updateStatus(this.req.req.serviceType, MsgReader.OfflineStatus.STEP1_STATUS_FAIL);
			synchronized (this.req.reader.fetchCountByType) {
				Integer cnt = this.req.reader.fetchCountByType.get(this.req.req.serviceType);
				// With no tracked count, neither a retry nor removal happens; a count of 5 or more
				// removes the entry, ending retries.
				if (cnt != null) {
					// retry while the attempt count allows it, otherwise stop tracking this service type
					if (cnt.intValue() <= 4) {
						this.req.reader.scheduleFetchOffline(this.req.req.serviceType);
					} else {
						this.req.reader.fetchCountByType.remove(Byte.valueOf(this.req.req.serviceType));
					}
				}
			}
		}
	}
}
