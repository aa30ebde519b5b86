/*
 * Handles the user's choice between SMS and phone-call delivery of a pin code in a dialog. It
 * works directly on RebindPhoneBySmsActivity's shared fields and methods, then dismisses the
 * dialog.
 */
package com.yy.iheima.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.yy.yymeet.R;

class CallOrSmsDialogListener implements View.OnClickListener{
	final TextView smsOption;
	final TextView callOption;
	final AlertDialog dialog;
	final RebindPhoneBySmsActivity activity;
	
	CallOrSmsDialogListener(RebindPhoneBySmsActivity activity, TextView smsOption,
			TextView callOption, AlertDialog dialog) {
		this.activity = activity;
		this.smsOption = smsOption;
		this.callOption = callOption;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		// SMS path: set the "sent" text, start the bind manager, set the SMS helper's handled flag
		// back to false, then request the pin.
		if (v == smsOption) {
	        activity.pinSentView.setText(activity.getString(R.string.has_send_pin, activity.formattedPhone));
	        activity.phoneBindManager.start();
	        activity.smsHelper.setHandled(false);
	        activity.sendPinCode();
	    } else if (v == callOption) {
	        // Call path: the countdown is reset to 60 before the resend button is refreshed, so
	        // the button shows the full wait.
	        activity.countdownSeconds = 60;
	        activity.updateResendButton();
	        activity.pinSentView.setText(activity.getString(R.string.phone_is_calling, activity.formattedPhone));
	        activity.checkPhoneAvailable();
	    }
		// Runs for any clicked view, including one that matches neither option.
		dialog.dismiss();
	}
}
