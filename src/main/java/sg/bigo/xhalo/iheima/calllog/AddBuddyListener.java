/*
 * Acts as the free-call action of the stranger dialog built for a bare phone number. On press it
 * looks up the contact id for the phone in the contact pool and hands everything to
 * CallLogDialogHelper.addBuddyOrShowNoNetwork. That helper either starts a call or swaps in the
 * no-network prompt, and it forwards both optional callbacks.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;

final class AddBuddyListener implements ContactDetailDialog.FreeCallCallback {
	final String phone;

	final Activity activity;

	final DelayedCallback callback;

	final ImmediateCallback listener;

	AddBuddyListener(String phone, Activity activity,
			DelayedCallback callback, ImmediateCallback listener) {
		this.phone = phone;
		this.activity = activity;
		this.callback = callback;
		this.listener = listener;
	}

	@Override
	public void onFreeCall() {
		long contactId = ContactPool.getInstance().getContactIdByPhone(
				phone);
		// Uid is passed as 0 and the description as an empty string, because this listener holds
		// nothing but the phone number.
		CallLogDialogHelper.addBuddyOrShowNoNetwork(activity,
				0, phone, contactId, "",
				callback, listener);
	}
}
