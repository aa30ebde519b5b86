/*
 * Runs once the request timeout after an uploadCommonContactList call has passed. If no response
 * removed the entry for requestId first, it reports failure to the listener with code 13, zero
 * time and a null phone list.
 */
package com.yy.sdk.module.task;

import android.os.RemoteException;

import com.yy.sdk.util.FileUtil2;

class ListTimeoutTask implements Runnable {
	final TaskManager manager;
	final int requestId;

	ListTimeoutTask(TaskManager manager, int requestId) {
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
					listener.onTaskListResult(false,
							13, 0, 0L, null);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
