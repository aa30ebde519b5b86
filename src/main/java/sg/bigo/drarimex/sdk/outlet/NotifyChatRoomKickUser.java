/*
 * Defers delivery of an id, a flag byte and an int array to the group callback's
 * onLongByteArrayEvent. It logs under the GroupLet tag before each attempt.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.util.AppLog;

class NotifyChatRoomKickUser implements Runnable {
    final long id;
    final byte flag;
    /**
     * The array is stored by reference, not copied, so changes made to it before run executes
     * reach the callback.
     */
    final int[] values;
    final GroupCallbackStub stub;

    NotifyChatRoomKickUser(GroupCallbackStub groupCallbackStub, long id, byte flag, int[] values) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.flag = flag;
        this.values = values;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            AppLog.i("GroupLet", "grouplet onChatRoomKickUser");
            this.stub.callback.onLongByteArrayEvent(this.id, this.flag, this.values);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
