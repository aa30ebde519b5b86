/*
 * Wraps a red-packet listener as a Binder Stub; a result, with its usable count, URL prefix and
 * type, or an error code is passed to CallbackPoster with the wrapped listener.
 */
package sg.bigo.drarimex.sdk.dialback;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class DialbackRedPacketCallbackAdapter extends CallbackRedPacketResListener.CallbackRedPacketResListenerStub {
    private CallbackRedPacketResListener callback;

    public DialbackRedPacketCallbackAdapter(CallbackRedPacketResListener callback2) {
        this.callback = callback2;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.CallbackRedPacketResListener
    public void onRedPacketResult(int resCode, int usableTimes, String redpacketUrlPrefix, int redpacketType) {
        CallbackPoster.postRedPacketResult(this.callback, resCode, usableTimes, redpacketUrlPrefix, redpacketType);
        // Dropping the reference after either answer means a second call, result or error, reaches
        // CallbackPoster with null.
        this.callback = null;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.CallbackRedPacketResListener
    public void onRedPacketError(int resCode) {
        CallbackPoster.postRedPacketError(this.callback, resCode);
        this.callback = null;
    }
}
