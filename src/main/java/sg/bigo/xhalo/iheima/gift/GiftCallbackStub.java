/*
 * GiftCallback implementation in which every callback does nothing and asBinder returns null, so a
 * subclass can override just the methods it needs. It keeps no state and never throws the declared
 * RemoteException.
 */
package sg.bigo.xhalo.iheima.gift;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.gift.GiftCallback;
import sg.bigo.drarimex.sdk.module.gift.VGiftGroupInfo;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

public class GiftCallbackStub implements GiftCallback {

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGiftNotification(GiveGiftNotification notification) throws RemoteException {
    }

    @Override
    public void onResult(int code, String message) throws RemoteException {
    }

    @Override
    public void onGroupInfos(int code, int count, VGiftGroupInfo[] groups) throws RemoteException {
    }

}
