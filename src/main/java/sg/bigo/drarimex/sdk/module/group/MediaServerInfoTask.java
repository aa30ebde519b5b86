package sg.bigo.drarimex.sdk.module.group;

import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;

/**
 * Delivers one media server info result to the relay's callback when run, for example on a handler
 * thread.
 */
class MediaServerInfoTask implements Runnable {
    final int requestId;
    final PYYMediaServerInfo common;
    final int status;
    final long now;
    final GroupCallbackRelay controller;

    MediaServerInfoTask(GroupCallbackRelay relay, int requestId, long now, int status,
            PYYMediaServerInfo common) {
        this.controller = relay;
        this.requestId = requestId;
        this.now = now;
        this.status = status;
        this.common = common;
    }

    @Override
    public void run() {
        controller.callback.onMediaServerInfo(requestId, now, status, common);
    }

}
