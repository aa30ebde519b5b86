/*
 * Handles the result of a contact-info lookup for a caller. A found record becomes the service's
 * current contact, the caller info is drawn into the given avatar and the window is scheduled to
 * show. A null result falls back to asking the server for a uid by phone number.
 */
package com.yy.iheima.floatwindow;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.YYAvatar;

class ContactAvatarCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final FloatingWindowService service;
    final YYAvatar avatar;
    final String phone;

    ContactAvatarCallback(FloatingWindowService service, YYAvatar avatar, String phone) {
        this.service = service;
        this.avatar = avatar;
        this.phone = phone;
    }

    @Override
    public void onLoaded(ContactInfoStruct info, String contact) {
        if (info != null) {
            this.service.contactStruct = info;
            this.service.fillCallerInfo(this.avatar, this.phone);
            this.service.postShowMessage();
            return;
        }
        this.service.pullUidByPhone(this.avatar, this.phone);
    }
}
