/*
 * Status listener that PhoneCallUtil.dialPhoneWithListener installs as the current call listener
 * for an ordinary phone call. When a status arrives it shows the result for the dialed phone and
 * relays the status to the optional wrapped listener. On success it also saves the dial time and
 * phone in preferences.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;

import sg.bigo.xhalo.iheima.toast.ToastCallback;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;

final class CallStatusForwarder implements ToastCallback {
    final Context context;
    final ToastCallback listener;
    final String phone;

    CallStatusForwarder(Context context, String phone, ToastCallback listener) {
        this.context = context;
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    public void showToast(String phoneNumber, int status, String message) {
        // The identity check drops statuses meant for an older dial, because each new dial
        // replaces PhoneCallUtil.currentCallListener.
        if (this == PhoneCallUtil.currentCallListener) {
            PhoneCallUtil.showCallResult(context, phone, status, false, false);
            if (listener != null) {
                listener.showToast(phone, status, message);
            }

            // Status 0 is the success code, so the system dial time and phone are stored only for
            // a call whose intent was launched.
            if (status == 0) {
                AppPrefs.setSystemDialTime(context, System.currentTimeMillis());
                AppPrefs.setSystemDialPhone(context, phone);
            }
        }
    }
}
