/*
 * Acts as the dial button of the contact dialog. It formats record.title as a phone number, dials
 * it through PhoneCallUtil, then posts the delayed callback to run 500 ms later.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.drarimex.iheima.datatypes.MessageTypeResolver;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;

final class DialCallListener implements ContactDetailDialog.ButtonCallback {
	final Activity activity;

	final MessageTypeResolver record;

	final DelayedCallback callback;

	DialCallListener(Activity activity, MessageTypeResolver record,
			DelayedCallback callback) {
		this.activity = activity;
		this.record = record;
		this.callback = callback;
	}

	@Override
	public void onTriggered() {
		String numStr = PhoneNumUtil.formatPhone(
				activity, record.title);
		// The dialog is not dismissed here, and no immediate callback is posted.
		PhoneCallUtil.dialPhone(activity, numStr, false);
		CallLogDialogHelper.postDelayedCallback(callback);
	}

}
