/*
 * Handles the two buttons of the credit screen's resend dialog. Resend updates the hint, starts
 * and ends a stats round, disables the resend helper and requests a new pin. Call restarts a
 * 60-second countdown, updates the hint and places the verification call. The dialog is dismissed
 * after every click.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class CreditResendCallClickListener implements View.OnClickListener {
    final CreditVerifyDeviceActivity activity;
    final TextView resendButton;
    final TextView callButton;
    final AlertDialog dialog;

    CreditResendCallClickListener(CreditVerifyDeviceActivity activity, TextView resendButton,
            TextView callButton, AlertDialog dialog) {
        this.activity = activity;
        this.resendButton = resendButton;
        this.callButton = callButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity, so the listener must be attached to the same view
        // objects given to the constructor.
        if (v == resendButton) {
            activity.hintView.setText(activity.getString(R.string.xhalo_has_send_pin,
                    activity.phoneDisplay));

            activity.statsCollector.startStats();
            activity.statsCollector.endStats();

            activity.resendHelper.setEnabled(false);
            activity.requestPin();
        } else if (v == callButton) {
            // The counter is set before the countdown starts, so the first tick counts down from
            // 60.
            activity.countdownSeconds = 60;
            activity.startCountdown();
            activity.hintView.setText(activity.getString(R.string.xhalo_phone_is_calling,
                                      activity.phoneDisplay));

            try {
                activity.callPhone();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }

}
