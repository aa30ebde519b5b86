/*
 * Turns a successful configs reply into an MssdkCallConfigsInfo for the session's ssrcId and
 * passes it to the call manager. Replies with a nonzero resCode are dropped without a log, and
 * replies for a session no longer alive are only logged.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.channel.ChannelCallback;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.svcapi.log.SvcLog;

class MssdkConfigsCallback implements ChannelCallback {
    final CallSignalHandler handler;

    MssdkConfigsCallback(CallSignalHandler channelHandler) {
        this.handler = channelHandler;
    }

    @Override
    public void onResult(ChannelCallback.ChannelResult msgResponse) {
        if (this.handler.isSessionAlive()) {
            if (msgResponse.resCode == 0) {
                MssdkCallConfigsInfo configInfo = new MssdkCallConfigsInfo();
                configInfo.ssrcid = this.handler.callSession.callInfo.ssrcId;
                configInfo.mIntInfos = msgResponse.msCallConfig;
                this.handler.callSession.callManager.notifyConfigs(configInfo.ssrcid, configInfo);
                return;
            }
            return;
        }
        SvcLog.warn("sdk-call", "ignore requestMSSDKCallConfigs res.");
    }
}
