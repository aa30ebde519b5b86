/*
 * Defers one onMemberStringEvent call. An int, a long and a string are captured and handed to the
 * stub's callback when run executes, and a RemoteException from that call is printed and
 * swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallIntLongStringTask implements Runnable {
    final GroupCallbackStub stub;
    final int intValue;
    final long longValue;
    final String stringValue;

    CallIntLongStringTask(GroupCallbackStub groupCallbackStub, int intValue, long longValue, String stringValue) {
        this.stub = groupCallbackStub;
        this.intValue = intValue;
        this.longValue = longValue;
        this.stringValue = stringValue;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onMemberStringEvent(this.intValue, this.longValue, this.stringValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
