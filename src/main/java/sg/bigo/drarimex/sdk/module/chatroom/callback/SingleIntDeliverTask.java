/*
 * Posted by MainThreadGiftListener to deliver one status code on its handler's thread.
 */
package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.RemoteException;

class SingleIntDeliverTask implements Runnable {
    final MainThreadGiftListener owner;
    final int code;

    SingleIntDeliverTask(MainThreadGiftListener owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void run() {
        if (this.owner.listener == null) {
            return;
        }
        try {
            this.owner.listener.onStatus(this.code);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached even after a RemoteException, so the listener is dropped after any attempt and
        // later tasks return early.
        this.owner.listener = null;
    }
}
