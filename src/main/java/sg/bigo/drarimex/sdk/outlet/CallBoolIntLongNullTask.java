/*
 * Defers one onFlagIntLongMap call built from a flag, an int and a long.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallBoolIntLongNullTask implements Runnable {
    final GroupCallbackStub stub;
    final boolean flag;
    final int intValue;
    final long longValue;

    CallBoolIntLongNullTask(GroupCallbackStub groupCallbackStub, boolean flag, int intValue, long longValue) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.intValue = intValue;
        this.longValue = longValue;
    }

    @Override
    public void run() {
        try {
            // The fourth argument is always the null literal, so the callback's implementation
            // must accept null there. The only constructor supplies no value for it.
            this.stub.callback.onFlagIntLongMap(this.flag, this.intValue, this.longValue, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
