/*
 * Bridges the gender picker back to the nonfriend dialog. It passes the picked name and gender
 * along with the selection captured when the picker opened.
 */
package com.yy.iheima.contact.add;

import com.yy.iheima.widget.dialog.ContactSelectDialog;

import java.util.List;

class FriendRequestCallback implements ContactSelectDialog.GenderPickerListener {

	final ContactNonfriendDialog dialog;
	final List selected;

	FriendRequestCallback(ContactNonfriendDialog dialog, List selected) {
		this.dialog = dialog;
		this.selected = selected;
	}

	@Override
	public void onGenderPicked(String name, int gender) {
		dialog.sendFriendRequests(name, selected, gender);
	}
}
