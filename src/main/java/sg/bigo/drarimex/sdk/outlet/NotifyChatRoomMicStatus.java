/*
 * Wraps an id, a flag byte and a raw Map as a Runnable. Running it logs under the GroupLet tag and
 * then passes all three to onLongByteMapEvent on the group callback.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.util.AppLog;

class NotifyChatRoomMicStatus implements Runnable {
    /**
     * Raw Map type: no key or value types are checked here, and the map is kept by reference.
     */
    final Map statusMap;
    final byte flag;
    final long id;
    final GroupCallbackStub stub;

    NotifyChatRoomMicStatus(GroupCallbackStub groupCallbackStub, long id, byte flag, Map statusMap) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.flag = flag;
        this.statusMap = statusMap;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            AppLog.i("GroupLet", "grouplet onChatRoomMicStatus");
            // The log line above is written even when this call throws. A RemoteException is only
            // printed.
            this.stub.callback.onLongByteMapEvent(this.id, this.flag, this.statusMap);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
