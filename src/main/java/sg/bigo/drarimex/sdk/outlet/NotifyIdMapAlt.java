/*
 * Has the same id-and-map shape as the onLongMapEvent task, but delivers to onGroupMapUpdated on
 * the group callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class NotifyIdMapAlt implements Runnable {
    final Map map;
    final long id;
    final GroupCallbackStub stub;

    NotifyIdMapAlt(GroupCallbackStub groupCallbackStub, long id, Map map) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.map = map;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // A RemoteException is printed and swallowed. Other exceptions propagate out of run.
            this.stub.callback.onGroupMapUpdated(this.id, this.map);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
