/*
 * Acts as the SMS button of the stranger dialog. It formats the phone and passes it to
 * PhoneCallUtil.sendSms with an empty body. It then posts the delayed callback for 500 ms later
 * and the completion listener at once, and finally dismisses the dialog.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;

final class SendSmsListener implements ContactDetailDialog.ButtonCallback {
	final Activity activity;

	final String phone;

	final DelayedCallback callback;
	
	final ImmediateCallback completeListener;

	final ContactDetailDialog dialog;
	
	SendSmsListener(Activity activity, String phone,
			DelayedCallback callback, ImmediateCallback completeListener, ContactDetailDialog dialog) {
		this.activity = activity;
		this.phone = phone;
		this.callback = callback;
		this.completeListener = completeListener;
		this.dialog = dialog;
	}

	@Override
	public void onTriggered() {
		String phoneNum = PhoneNumUtil.formatPhone(activity, phone);
		PhoneCallUtil.sendSms(activity, phoneNum, "");
		CallLogDialogHelper.postDelayedCallback(callback);
		CallLogDialogHelper.postImmediateCallback(completeListener);
		// Dismissing comes after both posts. The queued callbacks still run, since they sit on the
		// main looper independently of the dialog.
		dialog.dismiss();
	}
}
