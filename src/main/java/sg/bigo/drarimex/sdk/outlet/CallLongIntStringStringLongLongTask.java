/*
 * Defers one onLongStringsEvent call with six values: a long, an int, two strings and two more
 * longs, all kept in final fields until run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class CallLongIntStringStringLongLongTask implements Runnable {
    final GroupCallbackStub stub;
    final long firstLong;
    final int intValue;
    final String firstString;
    final String secondString;
    final long secondLong;
    final long thirdLong;

    CallLongIntStringStringLongLongTask(GroupCallbackStub groupCallbackStub, long firstLong, int intValue, String firstString, String secondString, long secondLong, long thirdLong) {
        this.stub = groupCallbackStub;
        this.firstLong = firstLong;
        this.intValue = intValue;
        this.firstString = firstString;
        this.secondString = secondString;
        this.secondLong = secondLong;
        this.thirdLong = thirdLong;
    }

    @Override
    public void run() {
        try {
            // The forwarded order is firstLong, intValue, firstString, secondString, secondLong,
            // thirdLong. The callback is fetched from the stub only at this point, so it is
            // whichever one the stub holds when run executes.
            this.stub.callback.onLongStringsEvent(this.firstLong, this.intValue, this.firstString, this.secondString, this.secondLong, this.thirdLong);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
