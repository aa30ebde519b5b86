/*
 * Dismisses its dialog and opens FillPhoneNumberActivity in the phone-binding mode, started from
 * the FragmentTabs activity.
 */
package com.yy.iheima;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.login.FillPhoneNumberActivity;
import com.yy.iheima.widget.dialog.MessageDialogBuilder;

class DialogOpenPhoneClickListener implements View.OnClickListener {
	final FragmentTabs tabs;
	final MessageDialogBuilder dialog;

	DialogOpenPhoneClickListener(FragmentTabs t, MessageDialogBuilder d) {
		tabs = t;
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means no dialog is left open on the tabs screen when the user comes
		// back.
		dialog.dismiss();
		Intent intent = new Intent(tabs, FillPhoneNumberActivity.class);
		intent.putExtra("extra_operation", 3);// jump to bind phone number
		tabs.startActivity(intent);

	}
}
