/*
 * A Runnable that saves a draft under its chatId through DraftPreferences, then broadcasts
 * DRAFT_CHANGE with that chatId and action 1 so receivers can refresh.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.content.Intent;

final class DraftBroadcastTask implements Runnable {
	final Context context;
	final DraftPreferences.DraftData draft;

	DraftBroadcastTask(Context context, DraftPreferences.DraftData draft) {
		this.context = context;
		this.draft = draft;
	}

	@Override
	public void run() {
		// Save or modify draft
		DraftPreferences.saveDraft(context, draft, draft.chatId);

		// Broadcast the draft change
		Intent intent = new Intent();
		intent.setAction("com.yy.yymeet.action.DRAFT_CHANGE");
		intent.putExtra("chatId", draft.chatId);
		intent.putExtra("action", 1);
		context.sendBroadcast(intent);
	}
}
