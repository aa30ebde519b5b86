/*
 * Answers a contact-info lookup for one avatar view. A result whose uid no longer matches the uid
 * stored on the avatar under the R.string.app_name key is dropped. A found contact gets its icon
 * loaded by the adapter and becomes clickable through it. A missing contact gets the default icon
 * and no click handling.
 */
package com.yy.iheima.chat.message;

import com.yy.iheima.R;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;

final class ContactAvatarCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final TimelineMessageAdapter owner;
    final YYAvatar avatar;

    ContactAvatarCallback(TimelineMessageAdapter owner, YYAvatar avatar) {
        this.owner = owner;
        this.avatar = avatar;
    }

    @Override
    public void onResult(ContactInfoStruct result, String requestUid) {
        // A recycled list row may already show another contact, so a non-matching requestUid is
        // ignored; a null requestUid skips this check and is always applied.
        if (requestUid != null && !requestUid.equals(avatar.getTag(R.string.app_name))) {
            return;
        }

        if (result != null) {
            owner.loadAvatarIcon(result, avatar);
            // The plain tag (no key) now holds the contact itself, separate from the keyed uid tag
            // checked above, so a click handler on the adapter can read it.
            avatar.setTag(result);
            avatar.setOnClickListener(owner);

        } else {
            avatar.setImageResource(com.yy.yymeet.R.drawable.default_contact_icon);
            // Clears any listener left from an earlier contact bound to this recycled view.
            avatar.setOnClickListener(null);
        }
    }
}
