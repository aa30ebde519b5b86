/*
 * Passes the text and index picked in the select dialog to CallLogDialogHelper.handleAddBuddy,
 * together with the owning action's activity, uid, url and delayed callback.
 */
package com.yy.iheima.calllog;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

class PlusFriendSelectionCallback implements ContactSelectDialog.GenderPickerListener {
	final PlusFriendDialogAction owner;

	PlusFriendSelectionCallback(PlusFriendDialogAction owner) {
		this.owner = owner;
	}

	@Override
	public void onPicked(String text, int which) {
		CallLogDialogHelper.handleAddBuddy(owner.activity, text, owner.contact.index, owner.contact.url, which, owner.callback);
	}
}
