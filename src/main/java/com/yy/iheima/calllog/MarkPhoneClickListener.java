/*
 * Click listener in the contact detail dialog that reports a usage event, opens the number-marking
 * screen for the record and then dismisses the dialog.
 */
package com.yy.iheima.calllog;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.stats.UsagePrefs;

class MarkPhoneClickListener implements View.OnClickListener {
	final CallLogFragment fragment;
	final ChatMessageInfo contact;
	final ContactDetailDialog dialog;

	MarkPhoneClickListener(CallLogFragment fragment, ChatMessageInfo contact, ContactDetailDialog dialog) {
		this.fragment = fragment;
		this.contact = contact;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "MarkPhoneCallLogListTag");
		// startMarkTelephone is static, so the fragment only supplies its activity as the context.
		CallLogFragment.startMarkTelephone(fragment.getActivity(), contact);
		dialog.dismiss();
	}
}
