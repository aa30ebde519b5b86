/*
 * Option action of the contact detail dialog that opens an SMS with an empty body to the record's
 * number. It then runs the delayed callback, posts the listener and dismisses the dialog.
 */
package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;

final class ContactSmsDialogAction implements ContactDetailDialog.OptionClickCallback {
	final Activity activity;
	final ChatMessageInfo contact;
	final CallLogDialogHelper.DelayedCallback callback;
	final CallLogDialogHelper.DialogCallback listener;
	final ContactDetailDialog dialog;

	ContactSmsDialogAction(Activity activity, ChatMessageInfo contact, CallLogDialogHelper.DelayedCallback callback, CallLogDialogHelper.DialogCallback listener, ContactDetailDialog dialog) {
		this.activity = activity;
		this.contact = contact;
		this.callback = callback;
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void onOptionClick() {
		// The nickname field carries the number, and it is normalized before the SMS screen gets
		// it.
		String phoneNum = PhoneNumUtil.normalizeNumber(activity, contact.nickname);
		CallUtil.sendSms(activity, phoneNum, "");
		// The delayed callback goes through runCallbackDelayed and the listener through
		// runCallbackOnMain, in the same order as the other option actions.
		CallLogDialogHelper.runCallbackDelayed(callback);
		CallLogDialogHelper.runCallbackOnMain(listener);
		dialog.dismiss();
	}
}
