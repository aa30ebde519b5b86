/*
 * Queues report events for a public account's message ids on the worker handler, then makes sure
 * reporting is running. A message id is queued unless its event key already has KIND_TWO in either
 * the reported or the pending map. A queued record replaces the pending map entry and is also
 * appended to eventQueue.
 */
package com.yy.sdk.module.msg;

import com.yy.sdk.protocol.official.EventNotify;
import com.yy.sdk.util.BaseLogger;

class ReportEventTask implements Runnable {
    final PublicAccountMsgManager owner;
    final int[] msgIds;
    final int publicUid;
    final int event;

    ReportEventTask(final PublicAccountMsgManager manager, final int[] arr,
                    final int uid, final int eventType) {
        owner = manager;
        msgIds = arr;
        publicUid = uid;
        event = eventType;
    }

    @Override
    public void run() {
        for (int msgId : msgIds) {
            long _publicUid = publicUid & 0xffffffffl;
            BaseLogger.debug("PublicAccountMsgManager",
                    "reportPublicAccountEvent publicUid(" + _publicUid
                            + ") event(" + event + ") msgId(" + msgId + ")");
            long eventKey = owner.makeEventKey(publicUid, msgId);

            // check whether the event has been reported or been pending
            if (!(owner.reportedEvents.get(eventKey) != null && owner.reportedEvents
                    .get(eventKey).event == EventNotify.KIND_TWO)) {
                if (owner.pendingEvents.get(eventKey) == null
                        || (owner.pendingEvents.get(eventKey) != null && owner.pendingEvents
                        .get(eventKey).event != EventNotify.KIND_TWO)) {
                    // A pending entry without KIND_TWO is replaced here, but its earlier record
                    // stays in eventQueue, so the queue can hold two records for one key.
                    PublicAccountMsgManager.EventRecord rec = owner.new EventRecord();
                    rec.msgId = msgId;
                    rec.event = event;
                    rec.publicUid = publicUid;
                    owner.pendingEvents.put(eventKey, rec);
                    owner.eventQueue.add(rec);
                }
            }
        }

        // This ensure, when there is a reporting queue, a new reporting
        // task would not be started.
        owner.startReporting();
    }
}
