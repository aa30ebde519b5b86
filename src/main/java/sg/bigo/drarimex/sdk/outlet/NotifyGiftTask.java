/*
 * Defers one onGiftNotice call. The GiveGiftNotification given at construction is passed as is to
 * the stub's callback when run executes, and a RemoteException is printed and swallowed.
 */
package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class NotifyGiftTask implements Runnable {
    final GroupCallbackStub stub;
    final GiveGiftNotification notification;

    NotifyGiftTask(GroupCallbackStub groupCallbackStub, GiveGiftNotification giveGiftNotification) {
        this.stub = groupCallbackStub;
        this.notification = giveGiftNotification;
    }

    @Override
    public void run() {
        try {
            this.stub.callback.onGiftNotice(this.notification);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
