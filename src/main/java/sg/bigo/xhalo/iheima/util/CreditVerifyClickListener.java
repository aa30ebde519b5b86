/*
 * Click handler that opens CreditVerifyDeviceActivity for the configured phone number, passed in
 * the extra_phone extra. If the number lookup throws or returns an empty value, the click does
 * nothing. FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even when that
 * context is not an Activity.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import sg.bigo.xhalo.iheima.login.CreditVerifyDeviceActivity;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

final class CreditVerifyClickListener implements View.OnClickListener {
    final Context context;
    CreditVerifyClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String phone = null;
        try {
            phone = ConfigServiceProxy.getPhoneNumber();
        } catch (YYServiceUnboundException oops) {}
        if (!TextUtils.isEmpty(phone)) {
            Intent i = new Intent(context, CreditVerifyDeviceActivity.class);
            i.putExtra("extra_phone", phone);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

    }
}
