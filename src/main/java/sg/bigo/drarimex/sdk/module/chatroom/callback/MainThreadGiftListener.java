/*
 * Wraps a GetHelloListListener so that hello-list and status callbacks are replayed on the Looper
 * of the constructing thread. Each callback posts a GiftListDeliverTask or a SingleIntDeliverTask.
 * The first of these to run delivers and clears the shared listener, which leaves later ones
 * nothing to deliver.
 */
package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.gift.HLUserInfo;

// Re-posts binder callbacks onto the looper of the thread that created this listener.
public class MainThreadGiftListener extends GetHelloListListener.Stub {
    private Handler handler;
    GetHelloListListener listener;

    public MainThreadGiftListener(GetHelloListListener listener) {
        this.handler = new Handler(Looper.myLooper());
        this.listener = listener;
    }

    @Override
    public void onHelloListReceived(int _rescode, int totalhellocount, int price, int rank, List<HLUserInfo> list)
            throws RemoteException {
        // Once a task has cleared the listener, further callbacks are dropped without posting.
        if (this.listener != null) {
            this.handler.post(new GiftListDeliverTask(this, _rescode, totalhellocount, price, rank, list));
        }
    }

    @Override
    public void onStatus(int status) throws RemoteException {
        if (this.listener != null) {
            this.handler.post(new SingleIntDeliverTask(this, status));
        }
    }
}
