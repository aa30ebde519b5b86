/*
 * Passes an id, a flag byte and an int code to onLongByteIntEvent on the group callback when the
 * task runs.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIdFlag implements Runnable {
    final int code;
    final byte flag;
    final long id;
    final GroupCallbackStub stub;

    /**
     * Unlike the id-and-code task, the code comes last, after the flag. Both the constructor and
     * run keep the order id, flag, code.
     */
    NotifyIdFlag(GroupCallbackStub groupCallbackStub, long id, byte flag, int code) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.flag = flag;
        this.code = code;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onLongByteIntEvent(this.id, this.flag, this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
