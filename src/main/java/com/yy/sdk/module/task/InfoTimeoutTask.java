/*
 * Runs once the request timeout after a fetchTask call has passed. If the response has not already
 * claimed the entry for requestId, it removes that entry and reports failure to the listener with
 * code 13 and no task infos.
 */
package com.yy.sdk.module.task;

import android.os.RemoteException;

import com.yy.sdk.protocol.task.TaskInfo;
import com.yy.sdk.util.FileUtil2;

class InfoTimeoutTask implements Runnable {
	final TaskManager manager;
	final int requestId;

	InfoTimeoutTask(TaskManager manager, int requestId) {
		this.manager = manager;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		TaskManager.PendingRequest pendingRequest = null;
		synchronized (manager.pendingRequests) {
			pendingRequest = manager.pendingRequests.remove(requestId);
		}

		if (pendingRequest != null) {
			ITaskListener listener = FileUtil2.cast(
					pendingRequest.listener, ITaskListener.class);
			if (listener != null) {
				try {
					listener.onTaskInfosResult(false,
							13, 0, (TaskInfo[]) null);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
