/*
 * Implements all three listener callbacks as no-ops, so an instance can be passed wherever an
 * ITaskListener is required and every result is discarded; extending the stub makes it a Binder
 * that can cross processes.
 */
package com.yy.sdk.module.task;

import android.os.RemoteException;

import com.yy.sdk.protocol.task.TaskInfo;

import java.util.List;
import java.util.Map;

public class EmptyTaskListener extends ITaskListener.ITaskListenerStub {
	@Override
	public void onTaskInfosResult(boolean succeed, int resCode, int nextIndex,
			TaskInfo[] infos) throws RemoteException {
	}

	@Override
	public void onTaskMapResult(boolean succeed, int resCode, int taskId,
			Map taskStatus) throws RemoteException {
	}

	@Override
	public void onTaskListResult(boolean succeed, int resCode, int taskId,
			long updateTime, List phones) throws RemoteException {
	}
}
