/*
 * Restarts the owning activity's loader whenever the observed content changes, so the call-log
 * screen reloads its data.
 */
package com.yy.iheima.calllog;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

// 监听呼叫记录更新并及时通知UI组件
class CallLogObserver extends ContentObserver {
	final CallLogActivity activity;

	CallLogObserver(CallLogActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		// The URI variant is forwarded, so both forms of the change notification trigger the same
		// restart.
		onChange(selfChange);
	}

	@Override
	public void onChange(boolean selfChange) {
		// restart loader资料
		activity.getSupportLoaderManager().restartLoader(18975, null, activity);
	}
}
