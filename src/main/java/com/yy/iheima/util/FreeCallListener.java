/*
 * Result listener for a system-dialler call from CallUtil.teleCall: it acts only while it is still
 * CallUtil.currentListener, so results of superseded calls are ignored, then shows the outcome,
 * forwards it to the optional callback and on success records the dial in AppPreferences.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.iheima.callback.ResultCallback;
import com.yy.iheima.sharepreference.AppPreferences;

final class FreeCallListener implements ResultCallback {
    final Context context;
    final String phone;
    final ResultCallback callback;

    FreeCallListener(Context context, String phone, ResultCallback callback) {
        this.context = context;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void onResult(String phone, int status, String errorMessage, boolean byLine) {
        if (this == CallUtil.currentListener) {
            // Toast only (toSettingPage false); the number shown and forwarded is the one given to
            // teleCall, not the formatted one.
            CallUtil.showPhoneCallResult(context, this.phone, status, false, false, true);
            if (callback != null) {
                callback.onResult(this.phone, status, errorMessage, false);
            }
            if (status == 0) {
                AppPreferences.setSystemDialTime(context, System.currentTimeMillis());
                AppPreferences.setSystemDialPhone(context, this.phone);
            }
        }
    }
}
