package com.yy.iheima.chat.message;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;

/**
 * A sender's profile arrived: his avatar is shown, unless the row shows another sender by now.
 */
class AvatarLoadCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final TimelineMessageAdapter adapter;
    final YYAvatar view;

    AvatarLoadCallback(TimelineMessageAdapter adapter, YYAvatar view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onLoaded(ContactInfoStruct contact, String tag) {
        if (contact != null && tag != null && tag.equals(view.getTag(com.yy.iheima.R.string.app_name))) {
            view.setTag(contact);
            view.setOnClickListener(adapter);
            adapter.loadAvatarIcon(contact, view);
        }
    }
}
