/*
 * Sends an id, a flag byte and three ints to onLongByteTripleEvent on the group callback, logging
 * a debug line under the GroupLet tag first.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class NotifyUserMicOperate implements Runnable {
    final byte flag;
    final long id;
    final int firstValue;
    final int secondValue;
    final int thirdValue;
    final GroupCallbackStub stub;

    /**
     * Same parameter shape as the media-update task but a different callback method. The three
     * ints are forwarded as firstValue, secondValue, thirdValue, so a caller that swaps them still
     * compiles.
     */
    NotifyUserMicOperate(GroupCallbackStub groupCallbackStub, long id, byte flag, int firstValue, int secondValue, int thirdValue) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.flag = flag;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override // java.lang.Runnable
    public void run() {
        // This log call sits outside the try, so it is written before any delivery attempt, even
        // if the callback then fails.
        AppLog.d("GroupLet", "call back,onUserMicOperateRes");
        try {
            this.stub.callback.onLongByteTripleEvent(this.id, this.flag, this.firstValue, this.secondValue, this.thirdValue);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
