/*
 * Shows a contact's remark as the caller name once contact info loads, then schedules the window.
 * With no record, or an empty remark, it passes the phone and the possibly-null record to
 * queryDisplayName instead.
 */
package com.yy.iheima.floatwindow;

import android.text.TextUtils;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;

class RemarkContactCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final FloatingWindowService service;
    final String phone;

    RemarkContactCallback(FloatingWindowService service, String phone) {
        this.service = service;
        this.phone = phone;
    }

    @Override
    public void onLoaded(ContactInfoStruct info, String contact) {
        if (info == null || TextUtils.isEmpty(info.remark)) {
            this.service.queryDisplayName(this.phone, info);
            return;
        }
        this.service.ringLayout.setName(info.remark);
        this.service.postShowMessage();
    }
}
