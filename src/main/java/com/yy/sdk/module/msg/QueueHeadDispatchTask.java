/*
 * Sends the report for the event at the head of the public account queue, if any. The head stays
 * queued until PublicAccountEventResTask matches its reply.
 */
package com.yy.sdk.module.msg;

class QueueHeadDispatchTask implements Runnable {
    final PublicAccountMsgManager cache;

    QueueHeadDispatchTask(PublicAccountMsgManager cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        if (cache.eventQueue.size() != 0) {
            PublicAccountMsgManager.EventRecord head = cache.eventQueue.getFirst();
            cache.sendReportEvent(head);
        }
    }
}
