/*
 * Click handler that PhoneCallUtil.showCallResultWithListener attaches to dialback dialogs. A
 * click places an ordinary phone call to the stored phone without normalizing it. It passes a
 * StatusForwarder built around this handler as the status callback.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.view.View;

import sg.bigo.xhalo.iheima.toast.ToastCallback;

final class DialbackClickListener implements View.OnClickListener {
    final Context context;
    final String phone;
    final ToastCallback listener;

    DialbackClickListener(Context context, String phone, ToastCallback listener) {
        this.context = context;
        this.phone = phone;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        PhoneCallUtil.dialPhoneWithListener(context, phone, false, new StatusForwarder(this));
    }
}
