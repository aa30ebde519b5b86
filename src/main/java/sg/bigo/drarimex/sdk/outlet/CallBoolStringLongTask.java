/*
 * Defers one onFlagStringLong call. A flag, a string and a long are stored at construction and
 * passed unchanged, null string included, to the stub's callback when run executes. Any
 * RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallBoolStringLongTask implements Runnable {
    final GroupCallbackStub stub;
    final boolean flag;
    final String stringValue;
    final long longValue;

    CallBoolStringLongTask(GroupCallbackStub groupCallbackStub, boolean flag, String stringValue, long longValue) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.stringValue = stringValue;
        this.longValue = longValue;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onFlagStringLong(this.flag, this.stringValue, this.longValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
