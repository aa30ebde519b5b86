/*
 * Defers an id, an int code and a String to the group callback's onLongIntStringEvent.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIdCodeText implements Runnable {
    final int code;
    final long id;
    /**
     * The text is stored as given, including null. Nothing here checks it before it reaches the
     * callback.
     */
    final String text;
    final GroupCallbackStub stub;

    NotifyIdCodeText(GroupCallbackStub groupCallbackStub, long id, int code, String text) {
        this.stub = groupCallbackStub;
        this.id = id;
        this.code = code;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onLongIntStringEvent(this.id, this.code, this.text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
