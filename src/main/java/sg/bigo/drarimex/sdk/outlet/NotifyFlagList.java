/*
 * Queues a flag byte and a raw List for delivery to onRoomListEvent on the group callback, in that
 * argument order.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class NotifyFlagList implements Runnable {
    final byte flag;
    final List list;
    final GroupCallbackStub stub;

    NotifyFlagList(GroupCallbackStub groupCallbackStub, byte flag, List list) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // A failure shows up only as a printed stack trace, and the task itself finishes
            // normally.
            this.stub.callback.onRoomListEvent(this.flag, this.list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
