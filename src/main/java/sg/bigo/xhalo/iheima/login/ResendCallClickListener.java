/*
 * Handles the resend dialog on the device-verification screen. Resend disables the resend helper,
 * shows a toast and requests a new pin. Call shows a toast and places the verification call,
 * printing the exception if the service is unbound. The dialog is dismissed after every click.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class ResendCallClickListener implements View.OnClickListener {
    final VerifyDeviceActivity activity;
    final TextView resendButton;
    final TextView callButton;
    final AlertDialog dialog;

    ResendCallClickListener(VerifyDeviceActivity activity, TextView resendButton,
            TextView callButton, AlertDialog dialog) {
        this.activity = activity;
        this.resendButton = resendButton;
        this.callButton = callButton;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String showMsg;
        // Views are compared by identity with the buttons given to the constructor. A click from
        // any other view only dismisses the dialog.
        if (v == resendButton) {
            activity.resendHelper.setEnabled(false);
            showMsg = activity.getString(R.string.xhalo_has_send_pin,
                                         activity.phoneDisplay);
            Toast.makeText(activity, showMsg, Toast.LENGTH_LONG).show();
            activity.requestPin();
        } else if (v == callButton) {
            showMsg = activity.getString(R.string.xhalo_phone_is_calling,
                                         activity.phoneDisplay);
            Toast.makeText(activity, showMsg, Toast.LENGTH_LONG).show();

            try {
                activity.callPhone();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
