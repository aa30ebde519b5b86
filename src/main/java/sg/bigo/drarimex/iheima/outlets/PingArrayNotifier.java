/*
 * Runnable that hands a stored array of coordinate-and-last-ping entries to a CoordinateListener
 * when run, printing any RemoteException.
 */
package sg.bigo.drarimex.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.CoordinateListener;
import sg.bigo.drarimex.sdk.protocol.userinfo.UserCoordinateAndLastPing;

final class PingArrayNotifier implements Runnable {
    final UserCoordinateAndLastPing[] pings;
    final CoordinateListener callback;

    PingArrayNotifier(CoordinateListener cb, UserCoordinateAndLastPing[] pingArray) {
        callback = cb;
        // Only the array reference is kept, so the listener sees the elements as they stand when
        // run executes.
        pings = pingArray;
    }

    @Override
    public void run() {
        try {
            callback.onPings(pings);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
