/*
 * Handles the gender picked in the contact select dialog for one search-result row. It looks up
 * the contact at the stored position in the adapter, shows a sending indicator on the adapter's
 * activity, and sends a friend request that reports back to the adapter.
 */
package com.yy.iheima.contact.add;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.FriendRequest;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.yymeet.R;

class AddRequestCallback implements ContactSelectDialog.GenderPickerListener {

	final SearchResultAdapter adapter;
	final int position;
	
	AddRequestCallback(SearchResultAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
@Override
public void onGenderPicked(String gender, int source) {
    ContactInfoStruct contact = (ContactInfoStruct) adapter.getItem(position);
    ((BaseActivity) adapter.context).showLoading(R.string.sending_request);
    try {
            FriendRequest.send(contact.uid, contact.name,
                            ConfigOutlet.getAvatarUrl(), gender, (byte) 8,
                            source, adapter);
            // Set only after send returns without throwing, so the adapter's onSuccess reports
            // this uid. If the service is unbound, the exception is printed and requestUid keeps
            // its previous value.
            adapter.requestUid = contact.uid;
    } catch (YYServiceUnboundException e) {
            e.printStackTrace();
    }
}
}
