/*
 * Resolves a phone number's country in the background. If the match is any country other than 中国,
 * it posts a ShowCityRunnable to the UI thread, which writes the country name into the given text
 * view with its label.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.yy.iheima.util.Country;
import com.yy.iheima.util.CountryTable;
import com.yy.iheima.util.PhoneNumUtil;

class LookupCityRunnable implements Runnable {
    final CallLogActivity activity;
    final Context context;
    final String phoneNumber;
    final TextView view;
    final String label;

    LookupCityRunnable(CallLogActivity activity, Context context, String phoneNumber, TextView view, String label) {
        this.activity = activity;
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.view = view;
        this.label = label;
    }

    @Override
    public void run() {
        Country cityInfo = null;
        // Parsing uses the application context. A null pair or an empty first element leaves
        // cityInfo null, so nothing is shown.
        Pair<String, String> pair = PhoneNumUtil.parseCountryCode(context.getApplicationContext(), phoneNumber);
        if (pair != null && !TextUtils.isEmpty(pair.first)) {
            // A leading plus is stripped before the table lookup, e.g. "+44" becomes "44".
            String iso = pair.first.startsWith("+") ? pair.first.substring(1) : pair.first;
            cityInfo = CountryTable.findCountryByPhoneCode(context, iso);
        }

        if (cityInfo != null && !"中国".equals(cityInfo.name)) {
            // The UI thread is reached through the log activity's parent. When there is no parent,
            // the result is dropped and the view stays as it was.
            Activity activity = this.activity.getParent();
            if (activity != null) {
                activity.runOnUiThread(new ShowCityRunnable(this, cityInfo));
            }
        }
    }
}
