package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.RemoteException;

import java.util.List;

/**
 * Runs on the handler's looper and hands the five captured values to the wrapped listener in their
 * original order.
 */
class GiftListDeliverTask implements Runnable {
    final MainThreadGiftListener owner;
    final int first;
    final int second;
    final int third;
    final int fourth;
    final List users;

    GiftListDeliverTask(MainThreadGiftListener owner, int first, int second, int third, int fourth, List users) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.users = users;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it was posted. If an earlier task
        // cleared it, nothing is delivered.
        try {
            if (this.owner.listener != null) {
                this.owner.listener.onHelloListReceived(this.first, this.second, this.third, this.fourth, this.users);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The listener is one-shot: drop it once a result has been delivered.
        this.owner.listener = null;
    }
}
