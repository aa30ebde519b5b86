/*
 * Receives gift notifications once GiftManager.registerNotifyListener runs, and passes each one to
 * handleGiftNotification without forcing.
 */
package sg.bigo.xhalo.iheima.gift;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class GiftNotificationHandler extends GiftCallbackStub {
    final GiftManager manager;
    GiftNotificationHandler(GiftManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGiftNotification(GiveGiftNotification notification) {
        manager.handleGiftNotification(notification, false);
    }
}
