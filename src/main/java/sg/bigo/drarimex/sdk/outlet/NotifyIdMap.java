/*
 * Wraps an id and a raw Map as a deferred call to the group callback's onLongMapEvent.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class NotifyIdMap implements Runnable {
    /**
     * The map is kept by reference, so changes made to it before run executes reach the callback.
     */
    final Map map;
    final long id;
    final GroupCallbackStub stub;

    NotifyIdMap(GroupCallbackStub groupCallbackStub, long id, Map map) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.map = map;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onLongMapEvent(this.id, this.map);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
