/*
 * Runs on the handler of a GiftInfoMainThreadListener and hands one status code to that listener's
 * wrapped listener.
 */
package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.RemoteException;

class GiftIdDeliverTask implements Runnable {
    final GiftInfoMainThreadListener owner;
    final int code;

    GiftIdDeliverTask(GiftInfoMainThreadListener owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            if (this.owner.listener != null) {
                this.owner.listener.onStatus(this.code);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Cleared even after a RemoteException, so the first posted task to run ends delivery for
        // all later ones.
        this.owner.listener = null;
    }
}
