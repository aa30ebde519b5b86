/*
 * Receives reception events over Binder and forwards each one unchanged to the wrapped listener
 * through CallbackPoster.postGeneraVDetail. Unlike the one-shot reward callbacks, it keeps the
 * listener for repeated events until release() clears it.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class ReceptionEventCallback extends ReceptionEventListener.ReceptionEventListenerStub {
    ReceptionEventListener callback;

    public ReceptionEventCallback(ReceptionEventListener cb) {
        super();
        callback = cb;
    }

    public void release() {
        callback = null;
    }

    @Override
    public void onReceptionEvent(int eventType, int value, String helloMsg) throws RemoteException {
        if (callback != null) {
            CallbackPoster.postGeneraVDetail(
                    callback,
                    eventType,
                    value,
                    helloMsg);
        }
    }
}
