/*
 * Acts as the add-contact button of the stranger dialog. It replaces that dialog with the chooser
 * between creating a new contact and adding the phone to an existing one, and the delayed callback
 * and completion listener go on to the chooser.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;
import sg.bigo.xhalo.iheima.calllog.dialog.ContactDetailDialog;

final class AddContactListener implements ContactDetailDialog.ButtonCallback {
	final Activity activity;

	final String phone;

	final DelayedCallback callback;

	final ImmediateCallback completeListener;

	final ContactDetailDialog dialog;
	
	AddContactListener(Activity activity, String phone,
			DelayedCallback callback, ImmediateCallback completeListener, ContactDetailDialog dialog) {
		this.activity = activity;
		this.phone = phone;
		this.callback = callback;
		this.completeListener = completeListener;
		this.dialog = dialog;
	}

	@Override
	public void onTriggered() {
		// Tracked dialogs are closed first, then the chooser is stored in the shared static field
		// so a later dismissDialogs call can close it. The dialog this listener was built with is
		// closed separately at the end.
		CallLogDialogHelper.dismissDialogs();
		CallLogDialogHelper.dialog = CallLogDialogHelper
				.showCreateContactTypeDialogWithListener(activity, phone, "",
						"", "", null, callback, completeListener);
		dialog.dismiss();
	}

}
