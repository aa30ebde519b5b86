/*
 * Dialback callback that, on a successful result, asks the activation activity to refresh its gain
 * time; errors are ignored.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.dialback.DialbackCallbackE;

class ActivationCallback implements DialbackCallbackE {

    final ActivationCodeActivity activity;
    ActivationCallback(ActivationCodeActivity activity) { this.activity = activity; }
    
    @Override
    public IBinder asBinder() { return null; }
    
    @Override
    public void onResult(double ratePer15Min, double maxRate, Map data) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.refreshGainTime();
            }
        });
    }
    @Override
    public void onError(int code) throws RemoteException { }

}
