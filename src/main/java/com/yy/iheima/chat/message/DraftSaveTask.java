/*
 * A Runnable that passes a draft and its key to a DraftSaver, so the write happens on whichever
 * thread runs this task.
 */
package com.yy.iheima.chat.message;

final class DraftSaveTask implements Runnable {
	final DraftPreferences.DraftSaver writer;
	final DraftPreferences.DraftData draft;
	final String key;

	DraftSaveTask(DraftPreferences.DraftSaver writer, DraftPreferences.DraftData draft, String key) {
		this.writer = writer;
		this.draft = draft;
		this.key = key;
	}

	@Override
	public void run() {
		writer.save(draft, key);
	}
}
