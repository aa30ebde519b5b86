/*
 * Bundles two flag bytes and a raw List into a Runnable. When run, it forwards them to the group
 * callback's onByteListEvent, first flag, then second flag, then the list.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class NotifyFlagsList implements Runnable {
    final byte firstFlag;
    final byte secondFlag;
    final List list;
    final GroupCallbackStub stub;

    NotifyFlagsList(GroupCallbackStub groupCallbackStub, byte firstFlag, byte secondFlag, List list) {
        this.stub = groupCallbackStub;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // Only RemoteException is caught. Any other exception from the callback escapes run
            // and reaches whoever executes the task.
            this.stub.callback.onByteListEvent(this.firstFlag, this.secondFlag, this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
