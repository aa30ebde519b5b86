/*
 * Handles a load of later messages, skipping everything once the activity is finishing or
 * destroyed and stopping when msgId is -1. It drops the first entry that matches the anchor's id
 * and time, then appends the rest on the UI thread. When nothing came back, it asks again for the
 * next page with the stored id and this same callback.
 */
package com.yy.iheima.chat.message.picture;

import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

class NextLoadListener implements PictureViewerActivityV2.MessageLoadCallback {

	final PictureViewerActivityV2 activity;
	final long msgId;

	NextLoadListener(final PictureViewerActivityV2 activity, final long msgId) {
		this.activity = activity;
		this.msgId = msgId;
	}

	@Override
	public void onMessagesLoaded(final List<YYPictureMessage> msgs, final long msgId) {
		// 界面销毁和finish的时候不进行处理
		if (activity.isFinishing() || activity.isActivityDestroyed()) {
			return;
		}
		BaseLogger.debug(PictureViewerActivityV2.TAG, "load next callback msgid = " + msgId + "  msgs.size = " + msgs.size());
		if (msgId == -1) {
			return;
		}
		if (!msgs.isEmpty()) {
			// 删除重复的消息
			int index = -1;
			for (int i = 0; i < msgs.size(); i++) {
				if (msgs.get(i).id == ((PictureViewerActivityV2.MessageDataControl) activity.dataControl).getAnchorMessage().id
						&& msgs.get(i).time == ((PictureViewerActivityV2.MessageDataControl) activity.dataControl).getAnchorMessage().time) {
					index = i;
					break;
				}
			}

			// Only the first match is removed; if nothing matches, the list is passed on
			// unchanged.
			if (index != -1) {
				msgs.remove(index);
			}
			activity.runOnUiThread(new NextLoadRunnable(this, msgs));
		} else {
			activity.loadMessages(activity.getApplicationContext(), 0, activity.nextLoadTime, this.msgId, this);
		}
	}
}
