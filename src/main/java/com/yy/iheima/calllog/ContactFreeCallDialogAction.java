/*
 * Primary-button action of the contact detail dialog that dials the record's number. It looks up
 * the contact id for the raw number in the contact pool, then hands number, id, extra and both
 * callbacks to CallLogDialogHelper.dialWithCallback.
 */
package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.contacts.cache.ContactPool;
import com.yy.iheima.datatypes.ChatMessageInfo;

final class ContactFreeCallDialogAction implements ContactDetailDialog.PrimaryClickCallback {
	final ChatMessageInfo contact;
	final Activity activity;
	final CallLogDialogHelper.DelayedCallback callback;
	final CallLogDialogHelper.DialogCallback listener;

	ContactFreeCallDialogAction(ChatMessageInfo contact, Activity activity, CallLogDialogHelper.DelayedCallback callback, CallLogDialogHelper.DialogCallback listener) {
		this.contact = contact;
		this.activity = activity;
		this.callback = callback;
		this.listener = listener;
	}

	@Override
	public void onPrimaryClick() {
		long contactId = ContactPool.getInstance().getContactIdByRawPhone(contact.nickname);
		// Unlike the option actions, this one neither dismisses the dialog nor runs the callbacks
		// itself; it only passes them on.
		CallLogDialogHelper.dialWithCallback(activity, 0, contact.nickname, contactId, contact.extra, callback, listener);
	}
}
