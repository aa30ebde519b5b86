/*
 * Delayed task for a reget-channel request that removes its id's entry from the manager's pending
 * map and, when that entry is a ChannelCallback, logs the timeout and calls onResult with a
 * timeout-coded result.
 */
package sg.bigo.sdk.call.channel;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.log.SvcLog;

class RegetChannelTimeout implements Runnable {
    final CallChannelManager manager;
    final int requestId;

    RegetChannelTimeout(CallChannelManager manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        Object callback = manager.pendingCallbacks.remove(requestId);
        if (callback == null || !(callback instanceof ChannelCallback)) {
            return;
        }
        SvcLog.log("sdk-call", "regetChannel timeout reqId("
                + CallUtils.toUnsignedLong(requestId) + ")");
        // Only resCode is set; every other field keeps what the ChannelResult constructor gives
        // it.
        ChannelCallback.ChannelResult result = new ChannelCallback.ChannelResult();
        // timeout result code
        result.resCode = 13;
        ((ChannelCallback) callback).onResult(result);
    }
}
