/*
 * Turns a channel request result into calls on a PSTNCallListener. Result code 13 reports the call
 * as ended; any other code reports it as started, with the original params merged with the result.
 * The controller hands it to ChannelRequester.requestChannel for mode 3 calls.
 */
package sg.bigo.sdk.call.pstn;

import android.os.RemoteException;

import sg.bigo.sdk.call.channel.ChannelCallback;
import sg.bigo.sdk.call.data.CallParams;

class DialResultCallback implements ChannelCallback {
    final Pstn2PstnController outer;
    final PSTNCallListener callback;
    final String callId;
    final CallParams params;

    DialResultCallback(Pstn2PstnController outer, PSTNCallListener callback, String callId, CallParams params) {
        this.outer = outer;
        this.callback = callback;
        this.callId = callId;
        this.params = params;
    }

    @Override
    public void onResult(ChannelCallback.ChannelResult result) {
        // With a null listener the result is dropped. A RemoteException from the listener is
        // printed and not rethrown.
        if (this.callback != null) {
            try {
                if (result.resCode == 13) {
                    this.callback.onCallEnded(this.callId);
                } else {
                    CallParams curParams = result.fillParams(this.params);
                    this.callback.onCallStarted(this.callId, curParams);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }
}
