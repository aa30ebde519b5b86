/*
 * Acts on the chooser built by showCreateContactTypeDialogWithListener. Index 0 opens the
 * new-contact screen with name, company, phone, header URL and gender as extras. Index 1 opens the
 * screen for adding the phone to an existing contact, passing only the phone. Both paths then post
 * the delayed callback after 500 ms and the immediate listener at once. Other indexes and cancel
 * start nothing.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.app.Activity;
import android.content.Intent;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.DelayedCallback;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper.ImmediateCallback;
import sg.bigo.xhalo.iheima.contact.add.AddContactSelectActivity;
import sg.bigo.xhalo.iheima.settings.PhoneBookContactSettingActivity;
import sg.bigo.xhalo.iheima.widget.dialog.ItemOptionsDialog;

final class CreateContactTypeListener implements ItemOptionsDialog.ItemSelectListener {
	final Activity activity;

	final String name;

	final String company;

	final String phone;

	final String header;

	final String gender;

	final DelayedCallback callback;

	final ImmediateCallback listener;

	CreateContactTypeListener(Activity activity, String name,
			String company, String phone, String headerURL,
			String gender, DelayedCallback callback, ImmediateCallback listener) {
		this.activity = activity;

		this.name = name;
		this.company = company;
		this.phone = phone;
		this.header = headerURL;
		this.gender = gender;
		this.callback = callback;
		this.listener = listener;
	}

	@Override
	public void onItemSelected(int which) {
		if (which == 0) {
			Intent it = new Intent(activity,
					PhoneBookContactSettingActivity.class);

			// Values are stored as given. For example, AddContactListener passes empty name,
			// company and header and a null gender, so the new-contact screen receives those empty
			// and null extras.
			it.putExtra("new_contact_name", name);
			it.putExtra("new_contact_campany", company);
			it.putExtra("new_phone_num", phone);
			it.putExtra("new_contact_header", header);
			it.putExtra("new_contact_gender", gender);
			activity.startActivity(it);
			CallLogDialogHelper.postDelayedCallback(callback);
			CallLogDialogHelper.postImmediateCallback(listener);
		} else if (which == 1) {
			Intent it = new Intent(activity, AddContactSelectActivity.class);
			it.putExtra("new_phone_num", phone);
			activity.startActivity(it);
			CallLogDialogHelper.postDelayedCallback(callback);
			CallLogDialogHelper.postImmediateCallback(listener);
		}
	}

	@Override
	public void onCancel() {
	}

}
