/*
 * Runnable posted by DialbackCallbackStub that calls the stub's listener's onDialbackEvent. A
 * RemoteException from that call is printed and does not escape run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class DialbackNotifier implements Runnable {

    final DialbackCallbackStub owner;

    DialbackNotifier(DialbackCallbackStub callCallbackStub) {
        owner = callCallbackStub;
    }

    @Override
    public void run() {
        try {
            owner.owner.onDialbackEvent();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
