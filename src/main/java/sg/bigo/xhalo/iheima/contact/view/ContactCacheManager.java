package sg.bigo.xhalo.iheima.contact.view;


import sg.bigo.xhalo.iheima.gift.GiftManager;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

/**
 * Gift events of the profile page: a gift sent to this user reloads the contact, so the page
 * shows what the user received.
 */
class ContactCacheManager extends GiftManager.GiftListener {
    final ContactFragment fragment;

    ContactCacheManager(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftSent(int result, String logId, int type, long roomId, VGiftInfo gift, int count) {
        // 0 is a gift the service accepted; failures change nothing on the page.
        if (result == 0 && fragment.contactModel != null && !fragment.isFinishedOrFinishing()) {
            fragment.loadContactInfo();
        }
    }
}
