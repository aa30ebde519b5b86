/*
 * Ticks the resend countdown of RebindPhoneBySmsActivity once per call and writes the remaining
 * seconds into the resend button's label. It reposts itself through the activity's handler every
 * 1000 ms until the count reaches zero.
 */
package com.yy.iheima.login;

import com.yy.yymeet.R;

class CountdownRunnable implements Runnable {

	final RebindPhoneBySmsActivity activity;

	CountdownRunnable(RebindPhoneBySmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The decrement comes before the label update, so starting from 60 the first tick shows
		// 59.
		activity.countdownSeconds--;
		String resend = String.format(
				activity.getString(R.string.pin_code_resend),
				activity.countdownSeconds);
		activity.resendButton.setText(resend);
		if (activity.countdownSeconds > 0) {
			activity.handler.postDelayed(activity.countdownRunnable, 1000);
		} else {
			activity.resendButton.setEnabled(true);
			activity.resendButton.setText(activity
					.getString(R.string.verify_resend));
			activity.countdownSeconds = 60;
		}

	}
}
