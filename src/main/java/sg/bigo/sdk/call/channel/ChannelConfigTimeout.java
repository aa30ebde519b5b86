/*
 * Fires when a channel-config request goes unanswered: it pulls the request's callback out of the
 * manager's shared pending map and, if a ChannelCallback was still waiting, logs the id and gives
 * it a result holding only the timeout code.
 */
package sg.bigo.sdk.call.channel;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.log.SvcLog;

class ChannelConfigTimeout implements Runnable {
    final CallChannelManager manager;
    final int requestId;

    ChannelConfigTimeout(CallChannelManager manager, int requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        Object callback = manager.pendingCallbacks.remove(requestId);
        if (callback == null || !(callback instanceof ChannelCallback)) {
            return;
        }
        SvcLog.log("sdk-call", "requestChannnelConfig timeout reqId("
            + CallUtils.toUnsignedLong(requestId) + ")");
        ChannelCallback.ChannelResult result = new ChannelCallback.ChannelResult();
        // timeout result code
        result.resCode = 13;
        ((ChannelCallback) callback).onResult(result);
    }
}
