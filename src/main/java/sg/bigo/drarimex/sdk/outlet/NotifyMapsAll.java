/*
 * Wraps an id, three raw maps, a long version and an int code as a deferred onLongThreeMapsEvent
 * call on the group callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

class NotifyMapsAll implements Runnable {
    final Map firstMap;
    final long id;
    final int code;
    final Map secondMap;
    final Map thirdMap;
    final long version;
    final GroupCallbackStub stub;

    /**
     * The three maps share one type, and id and version are both long, so mixing them up still
     * compiles. run keeps the order id, firstMap, secondMap, thirdMap, version, code.
     */
    NotifyMapsAll(GroupCallbackStub groupCallbackStub, long id, Map firstMap, Map secondMap, Map thirdMap, long version, int code) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
        this.thirdMap = thirdMap;
        this.version = version;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onLongThreeMapsEvent(this.id, this.firstMap, this.secondMap, this.thirdMap, this.version, this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
