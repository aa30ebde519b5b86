/*
 * Takes a phone-book query result and decides how the floating window presents the caller. The
 * contact, and its raw id when one exists, are stored on the service. The call time is then
 * compared with the last incoming and outgoing times to choose between a contact-info load, the
 * cached caller and a plain caller lookup.
 */
package com.yy.iheima.floatwindow;

import com.yy.iheima.contacts.PinyinContact;
import com.yy.iheima.contacts.cache.PhoneBookCache;

class ContactQueryCallback implements PhoneBookCache.ResultCallback<PinyinContact> {
    final FloatingWindowService service;
    final long callTime;
    final long incomingTime;
    final long outgoingTime;

    ContactQueryCallback(FloatingWindowService service, long callTime, long incomingTime, long outgoingTime) {
        this.service = service;
        this.callTime = callTime;
        this.incomingTime = incomingTime;
        this.outgoingTime = outgoingTime;
    }

    @Override
    public void onResult(PinyinContact contact, String key) {
        if (contact != null) {
            this.service.contactValue = contact.rawId;
        }
        this.service.contactRecord = contact;
        // 180000 ms = 3 minutes
        if (this.callTime - this.incomingTime < 180000 && this.service.contactValue <= 0 && this.service.callState != 0) {
            this.service.loadContactInfo(this.service.callState, this.service.formattedPhone);
        } else if (this.callTime - this.outgoingTime < 180000 && this.service.contactValue <= 0) {
            this.service.showCachedCaller();
        } else {
            this.service.showCaller(this.service.ringLayout.getmCallInCircleYYAvatar(), this.service.formattedPhone);
        }
    }
}
