/*
 * Passes a code, an id and a String to the group callback's onMemberStringEvent when run.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

class NotifyIdText implements Runnable {
    final long id;
    final String text;
    final int code;
    final GroupCallbackStub stub;

    /**
     * Parameter order is code, id, text, and run forwards them unchanged in that order. The text
     * is not checked for null here.
     */
    NotifyIdText(GroupCallbackStub groupCallbackStub, int code, long id, String text) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.id = id;
        this.text = text;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onMemberStringEvent(this.code, this.id, this.text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
