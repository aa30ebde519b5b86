/*
 * Handles the device-verification prompt. The positive button ends the current call and, if the
 * user's own phone number can be read, opens the credit device-verification screen for it. Every
 * button then closes the call screen.
 */
package com.yy.iheima.chat.call;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yy.iheima.login.CreditVerifyDeviceActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.yymeet.R;

class VerifyDeviceClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    VerifyDeviceClickListener(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_positive) {
            // The call is hung up and reported as ended before any new screen starts, whether or
            // not verification can begin.
            activity.callManager.hangup();
            activity.callManager.notifyCallEnd();

            String phone = null;
            try {
                phone = ConfigOutlet.getPhoneNumber();
            } catch (YYServiceUnboundException e) {
            }
            // If the service is unbound or the number is empty, phone stays null or empty: the
            // verification screen is skipped, but the call has already ended.
            if (!TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(activity,
                        CreditVerifyDeviceActivity.class);
                intent.putExtra(
                        "extra_phone", phone);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
        activity.finish();
    }
}
