/*
 * Leave-channel counterpart of the other channel timeouts: when run, it claims the pending
 * callback for its request id from the manager and delivers a result with only the timeout code
 * set.
 */
package sg.bigo.sdk.call.channel;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.log.SvcLog;

class LeaveChannelTimeout implements Runnable {
    final CallChannelManager manager;
    final int requestId;

    LeaveChannelTimeout(CallChannelManager manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        Object callback = manager.pendingCallbacks.remove(requestId);
        if (callback == null || !(callback instanceof ChannelCallback)) {
            // An id that was already answered or already timed out finds no entry, so nothing is
            // logged or delivered.
            return;
        }
        SvcLog.log("sdk-call", "leaveChannel timeout reqId("
            + CallUtils.toUnsignedLong(requestId) + ")");
        ChannelCallback.ChannelResult result = new ChannelCallback.ChannelResult();
        // timeout result code
        result.resCode = 13;
        ((ChannelCallback) callback).onResult(result);
    }
}
