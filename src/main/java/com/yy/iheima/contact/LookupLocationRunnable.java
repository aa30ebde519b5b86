/*
 * Finds the country of a contact's phone number and, for a foreign number, posts
 * LocationResultRunnable to the UI thread to show it. The number is split into a country code and
 * the rest, and the code is matched in the country table. The result is handed on only while the
 * fragment still has an activity.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.util.Country;
import com.yy.iheima.util.CountryTable;
import com.yy.iheima.util.PhoneNumUtil;

class LookupLocationRunnable implements java.lang.Runnable {
    final PhoneFragment.PhoneFragmentCallback callback;
    final Context context;
    final ContactInfoModel.ContactItem contact;
    final String phoneNumber;
    final PhoneFragment fragment;

    LookupLocationRunnable(PhoneFragment phoneFragment, Context context, ContactInfoModel.ContactItem contactItem, PhoneFragment.PhoneFragmentCallback phoneFragmentCallback, String phoneNumber) {
        this.fragment = phoneFragment;
        this.context = context;
        this.contact = contactItem;
        this.callback = phoneFragmentCallback;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        Country country;
        Pair pair = PhoneNumUtil.splitCountryCode(this.context.getApplicationContext(), this.contact.phone);
        // A failed split or an empty code leaves the country null, so nothing is shown.
        if (pair == null || TextUtils.isEmpty((CharSequence) pair.first)) {
            country = null;
        } else {
            // A leading plus is dropped before the table lookup, so "+44" is looked up as "44".
            String substring = ((String) pair.first).startsWith("+") ? ((String) pair.first).substring(1) : (String) pair.first;
            country = CountryTable.findCountryByPhoneCode(this.context, substring);
        }
        // A country whose name equals the Chinese name for China is not shown.
        if (country != null && !"中国".equals(country.name)) {
            Activity activity = this.fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new LocationResultRunnable(this, country));
            }
        }
    }
}
