/*
 * Option action of the contact detail dialog that sends the record's uid to the service's
 * blacklist update as a one-element array; BlacklistServiceCallback turns any failure into a
 * toast.
 */
package com.yy.iheima.calllog;

import android.app.Activity;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.iheima.outlets.OutletsApi;
import com.yy.iheima.outlets.YYServiceUnboundException;

final class SyncBlacklistDialogAction implements ContactDetailDialog.OptionClickCallback {
	final ChatMessageInfo contact;
	final Activity activity;

	SyncBlacklistDialogAction(ChatMessageInfo contact, Activity activity) {
		this.contact = contact;
		this.activity = activity;
	}

	/**
	 * 将该联系人移出黑名单
	 */
	@Override
	public void onOptionClick() {
		try {
			// If the service is unbound, the exception is only printed and the user sees no toast.
			OutletsApi.updateBlackList(new int[]{contact.index}, false, new BlacklistServiceCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}
}
