/*
 * A Runnable that deletes each file directly inside the draft directory, then broadcasts
 * DRAFT_CHANGE with action 3 and no chatId. Subdirectories are not descended into.
 */
package com.yy.iheima.chat.message;

import android.content.Context;
import android.content.Intent;

import java.io.File;

final class DraftClearTask implements Runnable {
	final Context context;

	DraftClearTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		File cache = new File(DraftPreferences.getDraftDirectory(context));
		if (cache != null && cache.isDirectory()) {
			File[] drafts = cache.listFiles();
			for (File f : drafts) {
				f.delete();
			}
		}

		Intent intent = new Intent();
		intent.setAction("com.yy.yymeet.action.DRAFT_CHANGE");
		intent.putExtra("action", 3);
		context.sendBroadcast(intent);
	}
}
