/*
 * Defers one onLongStringEvent call. The long and string given at construction are passed, with
 * the string unchanged even if null, to the stub's callback when run executes; a RemoteException
 * is printed and dropped.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallLongStringTask implements Runnable {
    final GroupCallbackStub stub;
    final long longValue;
    final String stringValue;

    CallLongStringTask(GroupCallbackStub groupCallbackStub, long longValue, String stringValue) {
        this.stub = groupCallbackStub;
        this.longValue = longValue;
        this.stringValue = stringValue;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onLongStringEvent(this.longValue, this.stringValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
