package sg.bigo.xhalo.iheima.floatwindow;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

/**
 * The caller's contact, loaded on a cache miss: name, number, place and avatar are shown, then the
 * in-call screen is looked for. Without a contact the server is asked for the number's user.
 */
class AvatarContactCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final FloatingWindowService service;
    final YYAvatar avatar;
    final String phoneNumber;

    AvatarContactCallback(FloatingWindowService service, YYAvatar avatar, String phoneNumber) {
        this.service = service;
        this.avatar = avatar;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        // With no contact, the server lookup takes over. Nothing is filled here, and no in-call
        // check is scheduled.
        if (contact == null) {
            service.pullUidFromServer(avatar, phoneNumber);
            return;
        }
        // Stored first, because fillContactViews is given only the avatar and the number.
        service.contactStruct = contact;
        service.fillContactViews(avatar, phoneNumber);
        service.scheduleActivityCheck();
    }
}
