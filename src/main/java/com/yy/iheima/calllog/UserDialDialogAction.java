package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.util.CallUtil;
import com.yy.iheima.util.PhoneNumUtil;

final class UserDialDialogAction implements ContactDetailDialog.OptionClickCallback {
	final Activity activity;
	final ChatMessageInfo contact;
	final CallLogDialogHelper.DelayedCallback callback;

	UserDialDialogAction(Activity activity, ChatMessageInfo contact, CallLogDialogHelper.DelayedCallback callback) {
		this.activity = activity;
		this.contact = contact;
		this.callback = callback;
	}

	/**
	 * 呼叫对方
	 */
	@Override
	public void onOptionClick() {
		// The number is normalized before the call is placed.
		String phone = PhoneNumUtil.normalizeNumber(activity, contact.nickname);
		CallUtil.teleCall(activity, phone, false);
		// Only the delayed refresh follows; this action does not dismiss the dialog.
		CallLogDialogHelper.runCallbackDelayed(callback);
	}
}
