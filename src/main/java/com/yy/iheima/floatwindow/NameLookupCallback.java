/*
 * Chooses the name shown on the ring layout once a name lookup answers. A non-empty looked-up name
 * wins. Next come the contact's own name, then the second element of the number's name pair, then
 * the raw phone. Every path that sets a name also schedules the window to show.
 */
package com.yy.iheima.floatwindow;

import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.PhoneNumUtil;

class NameLookupCallback implements NameAndAvatarUtils.NameResultCallback {
    final FloatingWindowService service;
    final ContactInfoStruct contact;
    final String phone;

    NameLookupCallback(FloatingWindowService service, ContactInfoStruct contact, String phone) {
        this.service = service;
        this.contact = contact;
        this.phone = phone;
    }

    @Override
    public void onName(String superYPName) {
        // This test sends both a null layout and an empty name into the fallback block. The layout
        // is checked again there, so a null layout returns without doing anything and only the
        // empty-name case sets a name.
        if (this.service.ringLayout == null || TextUtils.isEmpty(superYPName)) {
            if (this.service.ringLayout != null) {
                String displayName = null;
                if (this.contact != null && !TextUtils.isEmpty(this.contact.name)) {
                    displayName = this.contact.name;
                } else {
                    Pair name_company = PhoneNumUtil.getNamePair(this.service, this.phone);
                    if (name_company != null) {
                        displayName = (String) name_company.second;
                    } else {
                        displayName = this.phone;
                    }
                }
                this.service.ringLayout.setName(displayName);
                this.service.postShowMessage();
                return;
            }
            return;
        }
        this.service.ringLayout.setName(superYPName);
        this.service.postShowMessage();
    }
}
