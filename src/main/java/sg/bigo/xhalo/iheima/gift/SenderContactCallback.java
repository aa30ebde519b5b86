/*
 * Finishes handleGiftNotification. Once the sender's contact info arrives, it reports the gift
 * with the notification's name and count, the sender's display name and the sender uid. A null
 * info reports nothing.
 */
package sg.bigo.xhalo.iheima.gift;

import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

class SenderContactCallback implements UserInfoLoader.UserInfoCallback {
    final GiftManager manager;
    final GiveGiftNotification notification;
    
    SenderContactCallback(GiftManager manager, GiveGiftNotification notification) {
        this.manager = manager;
        this.notification = notification;
    }

    @Override
    public void onUserInfo(ContactInfoStruct info) {
        if (info != null) {
            manager.sendGiftMessage(notification.name, notification.vgift_count, info.name, notification.from_uid);
        }
    }
}
