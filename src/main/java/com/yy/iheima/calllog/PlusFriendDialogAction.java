/*
 * Option action of the contact detail dialog for adding a friend. It refuses with a toast when the
 * record's uid is the current user's; otherwise it opens a select dialog whose pick goes to
 * PlusFriendSelectionCallback. Either way it then runs the delayed callback, posts the listener
 * and dismisses the dialog.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.widget.Toast;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.sdk.module.app.AddBuddyFlags;
import com.yy.yymeet.R;

final class PlusFriendDialogAction implements ContactDetailDialog.OptionClickCallback {
	final ChatMessageInfo contact;
	final Activity activity;
	final CallLogDialogHelper.DelayedCallback callback;
	final CallLogDialogHelper.DialogCallback listener;
	final ContactDetailDialog dialog;

	PlusFriendDialogAction(ChatMessageInfo contact, Activity activity, CallLogDialogHelper.DelayedCallback callback, CallLogDialogHelper.DialogCallback listener, ContactDetailDialog dialog) {
		this.contact = contact;
		this.activity = activity;
		this.callback = callback;
		this.listener = listener;
		this.dialog = dialog;
	}

	/**
	 * 加yy好友
	 */
	@Override
	public void onOptionClick() {
		int uid = CallLogDialogHelper.getCurrentUid();
		if (uid == contact.index) {
			Toast.makeText(activity, R.string.menu_plus_friend_self_error, Toast.LENGTH_SHORT).show();
		} else {
			ContactSelectDialog.show(activity, contact.path, AddBuddyFlags.fromType(10), new PlusFriendSelectionCallback(this));
		}
		// This runs even when the select dialog has just opened and nothing is picked yet;
		// handleAddBuddy later receives the same delayed callback again.
		CallLogDialogHelper.runCallbackDelayed(callback);
		CallLogDialogHelper.runCallbackOnMain(listener);
		dialog.dismiss();
	}
}
