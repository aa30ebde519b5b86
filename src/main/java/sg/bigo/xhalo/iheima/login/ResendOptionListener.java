package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;

/** The resend choices of the phone rebinding: another SMS, or the code read out by a call. */
final class ResendOptionListener implements View.OnClickListener {
    final RebindPhoneBySmsActivity activity;
    final TextView smsOption;
    final TextView callOption;
    final AlertDialog dialog;

    ResendOptionListener(RebindPhoneBySmsActivity activity, TextView smsOption, TextView callOption,
                         AlertDialog dialog) {
        this.activity = activity;
        this.smsOption = smsOption;
        this.callOption = callOption;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == smsOption) {
            Toast.makeText(activity, activity.getString(R.string.xhalo_has_send_pin, activity.displayPhone),
                    Toast.LENGTH_LONG).show();
            activity.requestPin();
        } else if (v == callOption) {
            Toast.makeText(activity, activity.getString(R.string.xhalo_phone_is_calling, activity.displayPhone),
                    Toast.LENGTH_LONG).show();
            // The call path sets the 60-second lock itself, before redrawing, so the button shows
            // the full minute while the call is placed.
            activity.countdown = 60;
            activity.updateResendText();
            activity.fetchPinInfo();
        }
        // The dialog is dismissed after either choice, and also when the click came from neither
        // option.
        dialog.dismiss();
    }
}
