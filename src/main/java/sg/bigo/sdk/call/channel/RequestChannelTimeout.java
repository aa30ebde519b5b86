/*
 * Timeout task for a channel request that fails the pending callback with the timeout code, like
 * the other channel timeouts, and may also send a report through the manager's listener tagged
 * with the request's call type. Both the call-type entry and the callback entry for the id are
 * dropped from the manager's maps.
 */
package sg.bigo.sdk.call.channel;

import sg.bigo.sdk.call.CallUtils;
import sg.bigo.svcapi.report.SvcRequest;
import sg.bigo.svcapi.log.SvcLog;

class RequestChannelTimeout implements Runnable {
    final CallChannelManager manager;
    final int requestId;
    final boolean reportEnabled;
    final int callType;

    RequestChannelTimeout(CallChannelManager manager, int requestId, boolean reportEnabled, int callType) {
        this.manager = manager;
        this.requestId = requestId;
        this.reportEnabled = reportEnabled;
        this.callType = callType;
    }

    @Override
    public void run() {
        // Cleared before the callback check, so the call-type entry goes away even when the
        // callback was already taken.
        manager.pendingCallTypes.remove(requestId);
        Object callback = manager.pendingCallbacks.remove(requestId);
        if (callback == null || !(callback instanceof ChannelCallback)) {
            return;
        }
        SvcLog.log("sdk-call", "requestChannel timeout reqId(" + CallUtils.toUnsignedLong(requestId) + ")");
        ChannelCallback.ChannelResult result = new ChannelCallback.ChannelResult();
        // timeout result code
        result.resCode = 13;
        ((ChannelCallback) callback).onResult(result);

        // Reporting happens only after the callback has been told, and only when a listener is set
        // and reporting was enabled for this request.
        if (manager.listener != null && reportEnabled) {
            SvcRequest request = new SvcRequest(4, 1, 4552);
            // report type is the call type shifted by one; unknown types map to 4
            if (callType == 0) {
                // For example, callType 1 is reported as "2", while 7 or -1 fall through to "4".
                request.put("type", "1");
            } else if (callType == 1) {
                request.put("type", "2");
            } else if (callType == 2) {
                request.put("type", "3");
            } else {
                request.put("type", "4");
            }
            manager.listener.report(request);
        }
    }
}
