/*
 * Runnable posted by GiftCallbackStub.onGiftNotification that hands one GiveGiftNotification to
 * the stub's listener. sendGiftNotification uses it with a null notification to report a missing
 * manager or a failed call.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class GiftNotificationNotifier implements Runnable {

    final GiftOutlet.GiftCallbackStub owner;

    final GiveGiftNotification notification;

    GiftNotificationNotifier(GiftOutlet.GiftCallbackStub giftStatusCallbackStub,
            GiveGiftNotification givegiftnotification) {
        owner = giftStatusCallbackStub;
        notification = givegiftnotification;
    }

    @Override
    public void run() {
        try {
            owner.listener.onGiftNotification(notification);
            return;
        } catch (RemoteException remoteexception) {
            remoteexception.printStackTrace();
        }
    }
}
