/*
 * Option action of the contact detail dialog that opens the chat timeline for the record's uid. It
 * then runs the delayed callback, posts the listener and dismisses the dialog.
 */
package com.yy.iheima.calllog;

import android.app.Activity;
import android.content.Intent;

import com.yy.iheima.calllog.dialog.ContactDetailDialog;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;

final class OpenChatDialogAction implements ContactDetailDialog.OptionClickCallback {
	final ChatMessageInfo contact;
	final Activity activity;
	final CallLogDialogHelper.DelayedCallback callback;
	final CallLogDialogHelper.DialogCallback listener;
	final ContactDetailDialog dialog;

	OpenChatDialogAction(ChatMessageInfo contact, Activity activity, CallLogDialogHelper.DelayedCallback callback, CallLogDialogHelper.DialogCallback listener, ContactDetailDialog dialog) {
		this.contact = contact;
		this.activity = activity;
		this.callback = callback;
		this.listener = listener;
		this.dialog = dialog;
	}

	/**
	 * 打开yy私聊界
	 */
	@Override
	public void onOptionClick() {
		// The int uid goes through ChatUtils.toUnsignedLong before it is used as the chat id
		// extra.
		long chatId = ChatUtils.toUnsignedLong(contact.index);
		Intent it = new Intent(activity, TimelineActivity.class);
		it.putExtra("extra_chat_id", chatId);
		activity.startActivity(it);
		// The callbacks are scheduled only after the chat screen has been started.
		CallLogDialogHelper.runCallbackDelayed(callback);
		CallLogDialogHelper.runCallbackOnMain(listener);
		dialog.dismiss();
	}
}
