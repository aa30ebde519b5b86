/*
 * Runnable posted by GiftOutlet.GiftCallbackStub.onResult that passes the code and message to the
 * stub's listener on the stub's main-looper handler. The stub checks that its listener is non-null
 * before posting. A RemoteException from the listener is printed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class GiftErrorNotifier implements Runnable {
    
    final GiftOutlet.GiftCallbackStub owner;

    final int code;

    final String message;

    GiftErrorNotifier(GiftOutlet.GiftCallbackStub giftStatusCallbackStub, int resultCode,
            String resultMessage) {
        owner = giftStatusCallbackStub;
        code = resultCode;
        message = resultMessage;
    }

    @Override
    public void run() {
        try {
            owner.listener.onResult(code, message);
            return;
        } catch (RemoteException remoteexception) {
            remoteexception.printStackTrace();
        }
    }
}
