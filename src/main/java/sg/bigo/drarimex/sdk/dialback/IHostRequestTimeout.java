/*
 * Handles the end of the wait for a host request: it removes the entry for seqId from the owner's
 * callbacks and, if it is a HostRsp, logs at verbose level and sends a timeout response.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.RemoteException;
import sg.bigo.drarimex.sdk.util.AppLog;

class IHostRequestTimeout implements Runnable {
    final int seqId;
    final DialbackCallManager2 owner;

    IHostRequestTimeout(DialbackCallManager2 owner2, int seqId2) {
        this.owner = owner2;
        this.seqId = seqId2;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object o = this.owner.callbacks.remove(Integer.valueOf(this.seqId));
        if (o != null && (o instanceof HostRsp)) {
            HostRsp callback = (HostRsp) o;
            AppLog.v(DialbackCallManager2.TAG, "sendIHostRequest timeout seqId(" + (4294967295L & ((long) this.seqId)) + ")");
            try {
                // The timeout response carries startId 0, status 13 and a null url and body, so
                // receivers see nulls here.
                callback.onHostResponse(0, null, 13, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
