/*
 * Times out one join-channel request: the task removes the callback stored under its id in the
 * manager's pending map, so the entry is gone whatever happens next, and reports a bare timeout
 * result to it if it was a ChannelCallback.
 */
package sg.bigo.sdk.call.channel;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.log.SvcLog;

class JoinChannelTimeout implements Runnable {
    final CallChannelManager manager;
    final int requestId;

    JoinChannelTimeout(CallChannelManager manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        Object callback = manager.pendingCallbacks.remove(requestId);
        if (callback == null || !(callback instanceof ChannelCallback)) {
            return;
        }
        SvcLog.log("sdk-call", "joinChannel timeout reqId("
            + CallUtils.toUnsignedLong(requestId) + ")");
        ChannelCallback.ChannelResult result = new ChannelCallback.ChannelResult();
        // timeout result code
        result.resCode = 13;
        ((ChannelCallback) callback).onResult(result);
    }
}
