/*
 * Finishes a free-call request once a location result arrives. It copies the city code,
 * coordinates and country type into the P2pCallParams built by CallUtils.startFreeCall, then picks
 * the final callee number. It then either launches the call activity or posts a failure code
 * through the same callback.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.chat.call.P2pCallParams;
import com.yy.iheima.callback.ResultCallback;

final class CalleePhoneResolver implements CallUtils.CityLocationCallback {
    private final ResultCallback callback;
    private final Context context;
    private final String normalizedNumber;
    private final P2pCallParams params;
    private final String toNumber;

    CalleePhoneResolver(P2pCallParams params, Context context, String toNumber, String normalizedNumber, ResultCallback callback) {
        this.params = params;
        this.context = context;
        this.toNumber = toNumber;
        this.normalizedNumber = normalizedNumber;
        this.callback = callback;
    }

    @Override
    public void onLocationResult(String cityCode, int longtitude, int latitude, int countryType) {
        this.params.mParamConfigs.mCityCode = cityCode;
        this.params.mParamConfigs.mLongtitude = longtitude;
        this.params.mParamConfigs.mLatitude = latitude;
        this.params.mParamConfigs.mCountryType = countryType;
        Pair formateNumberDesc = PhoneNumUtil.getFormattedNumberDesc(this.context.getApplicationContext(), this.toNumber);
        if (formateNumberDesc == null || !((String) formateNumberDesc.first).startsWith("+86")) {
            this.params.mCalleePhone = this.normalizedNumber;
            CallUtils.launchFreeCallActivity(this.context, this.params, this.callback);
            return;
        } else if (PhoneNumUtil.getPhoneNumberType(this.context.getApplicationContext(), this.normalizedNumber) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
            this.params.mCalleePhone = this.normalizedNumber;
        } else if (this.params.mCalleeUid == 0) {
            if (PhoneNumUtil.isMobileFormat(this.toNumber) || PhoneNumUtil.isLandlineFormat(this.toNumber)) {
                if (PhoneNumUtil.isLandlineFormat(this.toNumber)) {
                    if (TextUtils.isEmpty(cityCode)) {
                        CallUtil.postCallResult(this.callback, this.toNumber, -15, null, false);
                        return;
                    } else if (this.toNumber.startsWith("+")) {
                        this.params.mCalleePhone = this.toNumber;
                        if (this.toNumber.startsWith("+86") && this.toNumber.length() <= 11) {
                            this.params.mCalleePhone = "+86" + cityCode + this.toNumber.substring(3);
                        }
                    } else {
                        // A number without "+" gets both prefixes. For example, "12345678" with
                        // city code "10" becomes "+861012345678".
                        this.params.mCalleePhone = "+86" + cityCode + this.toNumber;
                    }
                } else {
                    this.params.mCalleePhone = this.normalizedNumber;
                }
            } else {
                CallUtil.postCallResult(this.callback, this.toNumber, -10, null, false);
                return;
            }
        }
        // A callee uid is enough to launch; without one, the number must pass isValidPhone, and
        // otherwise the call fails with -10.
        if (this.params.mCalleeUid != 0 || PhoneNumUtil.isValidPhone(this.context, this.params.mCalleePhone)) {
            CallUtils.launchFreeCallActivity(this.context, this.params, this.callback);
        } else {
            CallUtil.postCallResult(this.callback, this.toNumber, -10, null, false);
        }
    }
}
