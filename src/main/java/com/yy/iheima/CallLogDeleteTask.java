/*
 * Removes an incoming number's call entries dated at or after a given time, first from the system
 * call log and then from the app's CallLogProvider, taking both values from the
 * IncomingCallLogCleaner.
 */
package com.yy.iheima;

import android.provider.CallLog;

import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.content.CallLogProvider;

class CallLogDeleteTask implements Runnable{

	final IncomingCallLogCleaner task;
	CallLogDeleteTask(IncomingCallLogCleaner t){
		task = t;
	}
	
	@Override
	public void run() {
		try {
			// the system call log is cleared before the app's own call log
			task.listener.application.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
					"number = ? AND date >= ? ", new String[]{task.incomingPhone, task.incomingDate});
		} catch (Exception ex) {
			BaseLogger.error("yymeet-app", "exception when delete calllog second time:" + ex.getMessage());
		}

		// This delete is not guarded, so a failure here reaches the caller of run, unlike the
		// system delete above.
		task.listener.application.getContentResolver().delete(CallLogProvider.CONTENT_URI,
				"phone = ? AND date >= ? ", new String[]{task.incomingPhone, task.incomingDate});
	}

}
