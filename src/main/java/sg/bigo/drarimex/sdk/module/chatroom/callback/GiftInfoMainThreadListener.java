/*
 * Wraps a GetUserGiftListListener so that its callbacks run on the Looper of the constructing
 * thread instead of the thread each call arrives on. Each callback posts a deliver task. The first
 * task to run delivers and then nulls the shared listener field, so later tasks deliver nothing.
 */
package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

// Re-posts binder callbacks onto the looper of the thread that created this listener.
public class GiftInfoMainThreadListener extends GetUserGiftListListener.Stub {
    private Handler handler;
    GetUserGiftListListener listener;

    public GiftInfoMainThreadListener(GetUserGiftListListener listener) {
        // Throws if the constructing thread has no Looper, since myLooper() then returns null.
        this.handler = new Handler(Looper.myLooper());
        this.listener = listener;
    }

    @Override
    public void onUserGiftListReceived(int _rescode, int totalhellocount, String guid, List<VGiftInfo> list)
            throws RemoteException {
        if (this.listener != null) {
            this.handler.post(new GiftInfoDeliverTask(this, _rescode, totalhellocount, guid, list));
        }
    }

    @Override
    public void onStatus(int status) throws RemoteException {
        if (this.listener != null) {
            this.handler.post(new GiftIdDeliverTask(this, status));
        }
    }
}
