package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/** The resend choices of the password reset: another SMS, or the code read out by a call. */
final class ResendDialogListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;
    final TextView smsOption;
    final TextView callOption;
    final AlertDialog dialog;

    ResendDialogListener(ForgetPasswordActivity activity, TextView smsOption, TextView callOption, AlertDialog dialog) {
        this.activity = activity;
        this.smsOption = smsOption;
        this.callOption = callOption;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == smsOption) {
            Toast.makeText(activity, activity.getString(R.string.xhalo_has_send_pin, activity.formattedPhone),
                    Toast.LENGTH_LONG).show();
            activity.requestPinCode();
        } else if (v == callOption) {
            Toast.makeText(activity, activity.getString(R.string.xhalo_phone_is_calling, activity.formattedPhone),
                    Toast.LENGTH_LONG).show();
            // The call path sets a 60-second countdown itself and shows it on the button before
            // asking.
            activity.countdownSeconds = 60;
            activity.updateResendButton();
            try {
                activity.resendPinCodeRequest();
            } catch (YYServiceUnboundException e) {
                activity.stopCountdown();
            }
        }
        // Any click on the dialog, on an option or not, closes it.
        dialog.dismiss();
    }
}
