/*
 * Acts as the dial button of the no-network prompt. It formats the phone and, if a number results,
 * dials it and closes the prompt.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;

final class DialPhoneClickListener implements View.OnClickListener {
	final Activity activity;

	final String phone;

	final DialogButtonIds dialog;
	
	DialPhoneClickListener(Activity activity, String phone, DialogButtonIds dialog) {
		this.activity = activity;
		this.phone = phone;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String phoneStr = PhoneNumUtil.formatPhone(
				activity, phone);
		// An empty formatted number only shows a toast. The prompt stays open, so the user can
		// still press cancel.
		if (TextUtils.isEmpty(phoneStr)) {
			Toast.makeText(activity,
					R.string.xhalo_no_phone_number_toast,
					Toast.LENGTH_SHORT).show();
		} else {
			PhoneCallUtil.dialPhone(activity, phoneStr, false);
			dialog.dismissDialog();
		}
	}
}
