/*
 * Two-map counterpart of the three-map task: it sends an id, two raw maps, a version and a code to
 * onLongTwoMapsEvent on the group callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class NotifyMapsVersion implements Runnable {
    final Map firstMap;
    final long id;
    final Map secondMap;
    final long version;
    final int code;
    final GroupCallbackStub stub;

    /**
     * The order is id, firstMap, secondMap, version, code, unchanged in run. The maps are kept by
     * reference, so edits made before the task runs are visible to the callback.
     */
    NotifyMapsVersion(GroupCallbackStub groupCallbackStub, long id, Map firstMap, Map secondMap, long version, int code) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
        this.version = version;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onLongTwoMapsEvent(this.id, this.firstMap, this.secondMap, this.version, this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
