/*
 * Asks the owning chat history activity to schedule a refresh on every content change; the
 * two-argument onChange ignores the uri and forwards to the one-argument form, so both paths end
 * in scheduleRefresh.
 */
package sg.bigo.xhalo.iheima.chat;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class ChatHistoryObserver extends ContentObserver {
	final CommonChatHistoryActivity activity;

	ChatHistoryObserver(CommonChatHistoryActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.scheduleRefresh();
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		onChange(selfChange);
	}
}
