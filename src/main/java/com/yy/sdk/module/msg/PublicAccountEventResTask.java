/*
 * Handles the server reply to a public account event report. Only a reply whose seqId equals the
 * queue head's timestamp is accepted. That event is then dequeued and moved from pendingEvents to
 * reportedEvents under the key from makeEventKey. Reporting is then restarted so the next head is
 * sent.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.protocol.official.AppResult;
import com.yy.sdk.util.BaseLogger;

class PublicAccountEventResTask implements Runnable {
    final PublicAccountMsgManager cache;
    final AppResult event;

    PublicAccountEventResTask(PublicAccountMsgManager cache, AppResult event) {
        this.cache = cache;
        this.event = event;
    }

    @Override
    public void run() {
        BaseLogger.verbose("PublicAccountMsgManager", "handleReportPublicAccountEventRes res(" + this.event.toString() + ")");
        if (cache.eventQueue.size() != 0) {
            PublicAccountMsgManager.EventRecord head = cache.eventQueue.getFirst();
            if (head != null && head.timestamp == this.event.seqId) {
                long compoundKey = cache.makeEventKey(head.publicUid, head.msgId);
                cache.eventQueue.removeFirst();
                cache.pendingEvents.remove(Long.valueOf(compoundKey));
                // The check comes before the put. With maxEntries n, a map at n + 1 drops to n and
                // returns to n + 1, so it never holds more than n + 1 entries; keyQueue gives the
                // oldest key.
                if (cache.reportedEvents.size() > PublicAccountMsgManager.maxEntries) {
                    Long oldest = cache.keyQueue.removeFirst();
                    cache.reportedEvents.remove(oldest);
                }
                cache.reportedEvents.put(Long.valueOf(compoundKey), head);
                cache.keyQueue.add(Long.valueOf(compoundKey));
                cache.stopReporting();
                cache.startReporting();
            }
        }
    }
}
