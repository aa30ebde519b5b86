/*
 * Handles the first load of messages around the opened message, skipping everything once the
 * activity is destroyed or finishing. A msgId of -1 only reports page 0. An empty result sets the
 * loading flag and asks for adjacent pages from index 0. A non-empty result is merged on the UI
 * thread by MiddleLoadRunnable.
 */
package com.yy.iheima.chat.message.picture;

import com.yy.iheima.datatypes.YYPictureMessage;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

// 异步回调跳转到中间位置
class MiddleLoadListener implements PictureViewerActivityV2.MessageLoadCallback {
	
	final PictureViewerActivityV2 activity;
	
	MiddleLoadListener(final PictureViewerActivityV2 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMessagesLoaded(final List<YYPictureMessage> msgs, final long msgId) {
		// 界面销毁和finish的时候不进行处理
		if (activity.isActivityDestroyed() || activity.isFinishing()) {
			return;
		}
		if (msgId == -1) {
			activity.notifyPageChanged(0);
			return;
		}

		BaseLogger.debug(PictureViewerActivityV2.TAG, "loading middle callback msgid = " + msgId + "   size = " + msgs.size());
		if (msgs.isEmpty()) {
			activity.loadingFlag = true;
			activity.loadAdjacentPages(0);
		} else {
			activity.runOnUiThread(new MiddleLoadRunnable(this, msgs));
		}
	}
	
}
