/*
 * Runs once the request timeout after an updateWeihuiTask call has passed. If the entry for
 * requestId is still pending, it removes it and reports failure to the listener with code 13 and a
 * null status map.
 */
package com.yy.sdk.module.task;

import android.os.RemoteException;

import com.yy.sdk.util.FileUtil2;

import java.util.Map;

class MapTimeoutTask implements Runnable {
	final TaskManager manager;
	final int requestId;

	MapTimeoutTask(TaskManager manager, int requestId) {
		this.manager = manager;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		TaskManager.PendingRequest pendingRequest;

		synchronized (manager.pendingRequests) {
			pendingRequest = manager.pendingRequests.remove(requestId);
		}

		if (pendingRequest != null) {
			ITaskListener listener = FileUtil2.cast(
					pendingRequest.listener, ITaskListener.class);
			if (listener != null) {
				try {
					listener.onTaskMapResult(false,
							13, 0, (Map) null);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
