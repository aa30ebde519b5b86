/*
 * Derives a country from the contact's phone number and shows its name in the contact fragment's
 * address item, unless it is the one excluded country name. The lookup runs in run(). The view
 * update is handed to the UI thread through LocationNameUpdateRunnable, which reads the fragment
 * back from this object.
 */
package com.yy.iheima.chatroom.random;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.util.Country;
import com.yy.iheima.util.CountryTable;
import com.yy.iheima.util.PhoneNumUtil;

class LocationLookupRunnable implements Runnable {

    final RandomRoomContactFragment fragment;
    private final Context context;
    private final ContactInfoStruct contact;

    LocationLookupRunnable(RandomRoomContactFragment fragment, Context context, ContactInfoStruct contact) {
        this.fragment = fragment;
        this.context = context;
        this.contact = contact;
    }

    @Override
    public void run() {
        Pair<String, String> phoneCode = PhoneNumUtil.parsePhoneCode(context.getApplicationContext(), contact.phone);
        Country locationInfo = null;
        if (phoneCode != null && !TextUtils.isEmpty(phoneCode.first)) {
            String countryCode = phoneCode.first;
            // The country table is searched without the leading plus, so a parsed code of "+44" is
            // looked up as "44".
            if (countryCode.startsWith("+")) {
                countryCode = countryCode.substring(1);
            }
            locationInfo = CountryTable.findCountryByPhoneCode(context, countryCode);
        }
        // only countries other than China are shown
        if (locationInfo != null && !"\u4e2d\u56fd".equals(locationInfo.name)) {
            Activity activity = fragment.getActivity();
            // A detached fragment has no activity, so the name is dropped rather than posted.
            if (activity != null) {
                activity.runOnUiThread(new LocationNameUpdateRunnable(this, locationInfo));
            }
        }
    }
}
