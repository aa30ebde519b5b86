/*
 * Turns a channel request's outcome into a call-state callback: result code 13 counts as started,
 * and the result's data is filled into the stored call parameters before the listener hears of it.
 */
package sg.bigo.sdk.call;

import android.os.RemoteException;

import sg.bigo.sdk.call.channel.ChannelCallback;
import sg.bigo.sdk.call.data.CallParams;

class CallResultHandler implements ChannelCallback {
    final CallServiceImpl manager;
    final CallParams params;
    final CallProcessorListener listener;

    CallResultHandler(CallServiceImpl manager, CallProcessorListener listener,
                      CallParams callParams) {
        this.manager = manager;
        this.listener = listener;
        this.params = callParams;
    }

    @Override public void onResult(ChannelResult result) {
        boolean callStarted = result.resCode == 13;

        // A null listener drops the result without notice.
        if (listener != null) {
            try {
                listener.onCallState(callStarted, result.fillParams(params));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
