/*
 * Fills an avatar view with the result of an asynchronous contact lookup started by the message
 * adapter.
 */
package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;

class ContactAvatarCallback implements ContactInfoHelper.ResultCallback<ContactInfoStruct> {
    final ChatMessageAdapter owner;
    final YYAvatar avatar;

    ContactAvatarCallback(ChatMessageAdapter owner, YYAvatar avatar) {
        this.owner = owner;
        this.avatar = avatar;
    }

    @Override
    public void onResult(ContactInfoStruct contact, String tag) {
        // The result is applied only when no tag came back or the tag still matches the one stored
        // on the avatar under the adapter's key, so a reused view is not filled with another row's
        // contact. A null contact falls back to the default icon and removes the click handler.
        if (tag == null || tag.equals(this.avatar.getTag(this.owner.appNameResId))) {
            if (contact != null) {
                this.owner.loadAvatarImage(contact, this.avatar);
                this.avatar.setTag(contact);
                this.avatar.setOnClickListener(this.owner);
                return;
            }
            this.avatar.setImageResource(R.drawable.xhalo_default_contact_icon);
            this.avatar.setOnClickListener(null);
        }
    }
}
