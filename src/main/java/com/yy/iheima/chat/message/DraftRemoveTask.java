/*
 * A Runnable that deletes the stored draft of one chat id; unlike the save task, it sends no
 * broadcast.
 */
package com.yy.iheima.chat.message;

import android.content.Context;

final class DraftRemoveTask implements Runnable {
	final Context context;
	final long chatId;

	DraftRemoveTask(Context context, long chatId) {
		this.context = context;
		this.chatId = chatId;
	}

	@Override
	public void run() {
		DraftPreferences.deleteDraft(context, chatId);
	}
}
