/*
 * Channel callback that ignores every reply, for requests whose response needs no handling.
 */
package sg.bigo.sdk.call.ip;

import sg.bigo.sdk.call.channel.ChannelCallback;

class EmptyChannelCallback implements ChannelCallback {
    final CallSignalHandler handler;

    EmptyChannelCallback(CallSignalHandler channelHandler) {
        this.handler = channelHandler;
    }

    @Override
    public void onResult(ChannelCallback.ChannelResult result) {
    }
}
