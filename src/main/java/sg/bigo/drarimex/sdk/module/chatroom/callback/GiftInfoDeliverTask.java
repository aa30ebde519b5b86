package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.RemoteException;

import java.util.List;

/**
 * Delivers a gift-info result on the looper thread. The argument order must match
 * onUserGiftListReceived.
 */
class GiftInfoDeliverTask implements Runnable {
    final GiftInfoMainThreadListener owner;
    final int first;
    final int second;
    final String text;
    final List gifts;

    GiftInfoDeliverTask(GiftInfoMainThreadListener owner, int first, int second, String text, List gifts) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.text = text;
        this.gifts = gifts;
    }

    @Override
    public void run() {
        // The listener field is read at run time. If another posted task has already run and
        // nulled it, nothing is delivered.
        try {
            if (this.owner.listener != null) {
                this.owner.listener.onUserGiftListReceived(this.first, this.second, this.text, this.gifts);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The listener is one-shot: drop it once a result has been delivered.
        this.owner.listener = null;
    }
}
