package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;

/** The resend choices of the sign-up: another SMS, or the code read out by a call. */
final class WorkRequestCallback implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final TextView smsOption;
    final TextView callOption;
    final AlertDialog dialog;

    WorkRequestCallback(SignupSmsVerifyUserInfoActivity activity, TextView smsOption, TextView callOption,
                        AlertDialog dialog) {
        this.activity = activity;
        this.smsOption = smsOption;
        this.callOption = callOption;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both choices show the number being reached before the request is made.
        if (v == smsOption) {
            Toast.makeText(activity, activity.getString(R.string.xhalo_has_send_pin, activity.displayPhone),
                    Toast.LENGTH_LONG).show();
            activity.resendPinCode();
        } else if (v == callOption) {
            Toast.makeText(activity, activity.getString(R.string.xhalo_phone_is_calling, activity.displayPhone),
                    Toast.LENGTH_LONG).show();
            // A voice call restarts the resend countdown at 60 seconds and redraws the button
            // before the call is requested. The SMS choice does not touch the countdown here.
            activity.countdownSeconds = 60;
            activity.updateResendButton();
            activity.requestVoiceCode();
        }
        // The dialog closes on any click this listener receives, even one from neither option.
        dialog.dismiss();
    }
}
