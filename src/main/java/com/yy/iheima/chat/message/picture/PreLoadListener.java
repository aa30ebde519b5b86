/*
 * Handles a load of earlier messages. A msgId of -1 ends this direction and, while the loading
 * flag is set, starts a load of later messages with the activity's next callback. An empty result
 * retries with direction 1 and the pre-load time. A non-empty result clears the flag and is
 * prepended on the UI thread.
 */
package com.yy.iheima.chat.message.picture;

import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class PreLoadListener implements PictureViewerActivityV2.MessageLoadCallback {
	
	final PictureViewerActivityV2 activity;
	final long msgId;
	
	PreLoadListener(final PictureViewerActivityV2 activity, final long msgId) {
		this.activity = activity;
		this.msgId = msgId;
	}
	
	@Override
	public void onMessagesLoaded(final List<YYPictureMessage> msgs, final long msgId) {
		// 界面销毁和finish的时候不进行处理
		if (activity.isFinishing() || activity.isActivityDestroyed()) {
			return;
		}
		BaseLogger.debug(PictureViewerActivityV2.TAG, "load pre callback msgid = " + msgId + "  msgs.size = " + msgs.size());
		if (msgId == -1) {
			// MiddleLoadListener sets this flag when its first load comes back empty.
			if (activity.loadingFlag) {
				activity.loadMessages(activity.getApplicationContext(), 0, activity.nextLoadTime, this.msgId, activity.nextCallback);
			}
			return;
		}
		if (msgs.isEmpty()) {
			activity.loadMessages(activity.getApplicationContext(), 1, activity.preLoadTime, this.msgId, this);
		} else {
			if (activity.loadingFlag) {
				activity.loadingFlag = false;
			}
			activity.runOnUiThread(new PreLoadRunnable(this, msgs));
		}
	}
	
}
