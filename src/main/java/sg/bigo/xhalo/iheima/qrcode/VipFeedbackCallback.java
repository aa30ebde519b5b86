/*
 * Callback for a dialback balance query made from the red packet screen: a result only triggers
 * the activity's onBalanceLoaded, its values are dropped, and errors are ignored.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.dialback.DialbackCallbackE;

class VipFeedbackCallback implements DialbackCallbackE {
    final QRCodeRedPacketActivity activity;
    VipFeedbackCallback(QRCodeRedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
    }

    @Override
    public void onResult(double balance, double voucherAsRmb, Map vouchers) throws RemoteException {
        // The result can come from a binder thread, so the activity call is moved onto the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onBalanceLoaded();
            }
        });
    }
}
