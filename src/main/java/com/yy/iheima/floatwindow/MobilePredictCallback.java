/*
 * Receives the server's predicted name for a mobile number that matched no contact. The reply is
 * stored in the service's cachedPhone even when empty. If a non-empty value arrives first,
 * ContactInfoLoadCallback will not show the raw number as the name. A non-empty name is shown with
 * a prefix on the ring layout, using the service's current phone, and failures are ignored.
 */
package com.yy.iheima.floatwindow;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.yy.sdk.service.IStatusCallback;

class MobilePredictCallback implements IStatusCallback {
    final ContactInfoLoadCallback outer;

    MobilePredictCallback(ContactInfoLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onGetSuccess(String name) throws RemoteException {
        this.outer.service.cachedPhone = name;
        if (!TextUtils.isEmpty(name)) {
            // gray prefix, black predicted name
            SpannableString spannableString = new SpannableString("可能是" + name);
            // The prefix span ends at 3, and the name span runs from 3 to the full length, so the
            // two colors never overlap.
            spannableString.setSpan(new ForegroundColorSpan(-7829368), 0, 3, 33);
            spannableString.setSpan(new ForegroundColorSpan(-16777216), 3, spannableString.length(), 33);
            this.outer.service.ringLayout.setPredictName(spannableString);
            this.outer.service.ringLayout.setPhone(this.outer.service.phone);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetFailed(int err) throws RemoteException {
    }
}
