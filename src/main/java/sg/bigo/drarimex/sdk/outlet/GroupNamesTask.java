/*
 * Replays one onLongsStringsEvent call. run passes the code, the id array and the name array, all
 * stored by reference, to the owner's listener, with no check that the arrays match in length.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class GroupNamesTask implements Runnable {

    final String[] names;

    final int code;

    final long[] groupIds;

    final GroupCallbackStub owner;

    GroupNamesTask(GroupCallbackStub groupCallbackStub, int code, long[] ids, String[] nameArray) {
        this.owner = groupCallbackStub;
        this.code = code;
        this.groupIds = ids;
        this.names = nameArray;
    }

    @Override
    public void run() {
        try {
            this.owner.callback.onLongsStringsEvent(this.code, this.groupIds, this.names);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
