/*
 * Defers one onFlagMemberUpdated call with a flag, an int and a long. It has the same shape as
 * CallBoolIntLongTask but calls a different callback method, so picking the wrong class sends the
 * event to the wrong handler.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class DeliverBoolIntLongTask implements Runnable {
    final GroupCallbackStub stub;
    final boolean flag;
    final int intValue;
    final long longValue;

    DeliverBoolIntLongTask(GroupCallbackStub groupCallbackStub, boolean flag, int intValue, long longValue) {
        this.stub = groupCallbackStub;
        this.flag = flag;
        this.intValue = intValue;
        this.longValue = longValue;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onFlagMemberUpdated(this.flag, this.intValue, this.longValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
