/*
 * Defers a code, a flag byte, a raw Map and a raw List to onMapListEvent on the group callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

class NotifyMapList implements Runnable {
    final Map map;
    final byte flag;
    final int code;
    final List list;
    final GroupCallbackStub stub;

    /**
     * The map and list are held by reference, and their element types are not checked. run passes
     * code, flag, map, list in the constructor's order.
     */
    NotifyMapList(GroupCallbackStub groupCallbackStub, int code, byte flag, Map map, List list) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.flag = flag;
        this.map = map;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onMapListEvent(this.code, this.flag, this.map, this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
