package sg.bigo.drarimex.sdk.module.group;

import sg.bigo.drarimex.sdk.proto.call.PYYMediaServerInfo;

/**
 * Delivers one media server result to the controller when run, so that the relay can post it to
 * the controller's handler with a delay.
 */
class MediaServerInfoTask implements Runnable {
    final int resCode;
    final PYYMediaServerInfo serverInfo;
    final int sid;
    final long gid;
    final GroupCallbackRelay relay;

    MediaServerInfoTask(GroupCallbackRelay relay, int resCode, long gid, int sid,
            PYYMediaServerInfo serverInfo) {
        this.relay = relay;
        this.resCode = resCode;
        this.gid = gid;
        this.sid = sid;
        this.serverInfo = serverInfo;
    }

    @Override
    public void run() {
        relay.controller.handleJoinMediaChannelRes(resCode, gid, sid, serverInfo);
    }

}
