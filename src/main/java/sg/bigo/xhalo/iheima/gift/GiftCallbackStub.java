package sg.bigo.xhalo.iheima.gift;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.module.gift.GiftCallback;
import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

/**
 * A no-op GiftCallback for subclassing. asBinder returns null, so it serves only as a local
 * object.
 */
public class GiftCallbackStub implements GiftCallback {

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGiveGiftNotification(GiveGiftNotification notification) throws RemoteException {
    }

    @Override
    public void onGiftError(int errorCode, String notifyMsg) throws RemoteException {
    }

    @Override
    public void onGiftGroupsLoaded(int reason, int errorCode, VGiftGroupInfo[] groupInfo) throws RemoteException {
    }

}
