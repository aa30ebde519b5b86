/*
 * Packs a code and an id into a queued task that the group callback receives once run executes.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

/**
 * Runnable that forwards code, then id, to groupModule.onMemberLeft.
 */
class NotifyCodeId implements Runnable {
    final int code;
    final long id;
    final GroupCallbackStub stub;

    /**
     * Arguments are taken code first, then id, the same order run passes them on.
     */
    NotifyCodeId(GroupCallbackStub groupCallbackStub, int code, long id) {
        this.stub = groupCallbackStub;
        this.code = code;
        this.id = id;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            this.stub.callback.onMemberLeft(this.code, this.id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
