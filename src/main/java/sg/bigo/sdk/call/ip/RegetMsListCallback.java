/*
 * Forwards a media-server list re-fetch reply, with its sid and servers, to the handler while the
 * session is alive; otherwise the reply is only logged.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.channel.ChannelCallback;
import sg.bigo.svcapi.log.SvcLog;

class RegetMsListCallback implements ChannelCallback {
    final CallSignalHandler handler;

    RegetMsListCallback(CallSignalHandler channelHandler) {
        this.handler = channelHandler;
    }

    @Override
    public void onResult(ChannelCallback.ChannelResult result) {
        if (this.handler.isSessionAlive()) {
            this.handler.handleOnRegetMsListRes(result.sid, result.msInfos);
        } else {
            SvcLog.warn("sdk-call", "ignore sendRegetMSList res.");
        }
    }
}
