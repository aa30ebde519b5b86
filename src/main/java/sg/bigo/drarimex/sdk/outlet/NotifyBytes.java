/*
 * Packs an int code and a byte array into a Runnable. When run, it forwards both to the group
 * callback's onBytesEvent.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyBytes implements Runnable {
    final int code;
    final byte[] data;
    final GroupCallbackStub stub;

    NotifyBytes(GroupCallbackStub groupCallbackStub, int code, byte[] data) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // A RemoteException is printed and dropped. A failed delivery is not retried and is
            // not reported to whoever queued the task.
            this.stub.callback.onBytesEvent(this.code, this.data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
