/*
 * Places a phone call to the normalized number and dismisses the dialog. If normalizing gives no
 * number, it shows a no-number toast instead.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

final class CopyPhoneNumberClickListener implements View.OnClickListener {
	final Activity activity;
	final String phoneNumber;
	final CommonDialog dialog;

	CopyPhoneNumberClickListener(Activity activity, String phoneNumber, CommonDialog dialog) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		String num = PhoneNumUtil.normalizeNumber(activity, phoneNumber);
		// TextUtils.isEmpty treats null and "" alike, so either result shows the toast and leaves
		// the dialog open.
		if (TextUtils.isEmpty(num)) {
			Toast.makeText(activity, R.string.no_phone_number_toast, Toast.LENGTH_SHORT).show();
		} else {
			CallUtil.teleCall(activity, num, false);
			dialog.dismiss();
		}
	}
}
