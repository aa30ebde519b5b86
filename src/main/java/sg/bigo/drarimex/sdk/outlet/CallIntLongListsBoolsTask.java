/*
 * Defers one onGroupListsEvent call made of an int, a long, three lists and two flags. Nothing is
 * sent at construction; run reads the callback from the stub and passes every stored value in
 * declaration order.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import java.util.List;

class CallIntLongListsBoolsTask implements Runnable {
    final GroupCallbackStub stub;
    final int intValue;
    final long longValue;
    final List firstList;
    final List secondList;
    final List thirdList;
    final boolean firstFlag;
    final boolean secondFlag;

    CallIntLongListsBoolsTask(GroupCallbackStub groupCallbackStub, int intValue, long longValue, List firstList, List secondList, List thirdList, boolean firstFlag, boolean secondFlag) {
        this.stub = groupCallbackStub;
        this.intValue = intValue;
        this.longValue = longValue;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public void run() {
        try {
            // The three lists share a type, and so do the two flags, and all are passed by
            // position. Swapping any pair would compile yet hand the callback the wrong data.
            this.stub.callback.onGroupListsEvent(this.intValue, this.longValue, this.firstList, this.secondList, this.thirdList, this.firstFlag, this.secondFlag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
