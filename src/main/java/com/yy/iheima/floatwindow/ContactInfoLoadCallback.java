/*
 * Fills the name and location of the ringing window once a contact-info lookup returns. A found
 * record is stored on the service and its name and phone are shown. Otherwise the service stops
 * listening for contact updates and sends a mobile number to the server for a predicted name,
 * which comes back through MobilePredictCallback or FallbackPredictCallback. Meanwhile the raw
 * number and its location or company are shown. Every path ends by scheduling the window to show.
 */
package com.yy.iheima.floatwindow;

import android.text.TextUtils;

import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.util.PhoneNumUtil;

class ContactInfoLoadCallback implements ContactInfoManager.ContactInfoCallback<ContactInfoStruct> {
    final FloatingWindowService service;
    final String phone;

    ContactInfoLoadCallback(FloatingWindowService service, String phone) {
        this.service = service;
        this.phone = phone;
    }

    @Override
    public void onLoaded(ContactInfoStruct contactInfo, String tag) {
        if (contactInfo != null) {
            this.service.contactStruct = contactInfo;
            this.service.fillNameAndPhone(contactInfo);
        } else {
            // After this, later contact-info changes no longer reach the service for this caller.
            // The cast throws unless the service implements the listener interface.
            ContactInfoManager.getInstance().unregisterListener((ContactInfoManager.ContactInfoListener) this.service);
            if (!TextUtils.isEmpty(this.service.phone)) {
                if (PhoneNumUtil.getPhoneNumberType(this.service.getApplicationContext(), this.phone) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                    try {
                        // the number is queried without its first character
                        OutletsApi.queryPredictName(Long.parseLong(this.phone.substring(1, this.phone.length())), new MobilePredictCallback(this));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
                // cachedPhone holds a predicted name once a predict reply has arrived. The raw
                // number is shown as the name only while no non-empty prediction is stored.
                if (TextUtils.isEmpty(this.service.cachedPhone)) {
                    this.service.ringLayout.setName(this.service.phone);
                }
                this.service.ringLayout.setLocation(this.service.getLocationOrCompany(this.phone));
            } else {
                // With no number on the service, the number comes from the stored dial preference.
                // The normalized form is used for the type check, the query and the location. The
                // raw value is used when normalizing yields null, and it is also the value shown
                // as the name.
                String curPhone = AppPreferences.getDialPhoneSignalFromPhone(this.service.getApplicationContext());
                String curPhone2 = PhoneNumUtil.normalizePhoneNumber(this.service.getApplicationContext(), curPhone);
                if (curPhone2 == null) {
                    curPhone2 = curPhone;
                }
                if (PhoneNumUtil.getPhoneNumberType(this.service.getApplicationContext(), curPhone2) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                    try {
                        OutletsApi.queryPredictName(Long.parseLong(curPhone2.substring(1, curPhone2.length())), new FallbackPredictCallback(this, curPhone));
                    } catch (YYServiceUnboundException e2) {
                        e2.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(this.service.cachedPhone)) {
                    this.service.ringLayout.setName(curPhone);
                }
                this.service.ringLayout.setLocation(this.service.getLocationOrCompany(curPhone2));
            }
        }
        this.service.postShowMessage();
    }
}
