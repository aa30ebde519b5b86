/*
 * Relays the result of a task fetch. When success is true, errorCode is 0 and result is 0, the
 * fetched infos are first stored through the owning TaskModel. Then the same four arguments are
 * passed unchanged to the optional caller listener, whether or not the fetch succeeded.
 */
package com.yy.iheima.fgservice.task;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.task.EmptyTaskListener;
import com.yy.sdk.protocol.task.TaskInfo;

class FetchTaskCallback extends EmptyTaskListener {
    
    final TaskModel service;
    final EmptyTaskListener callback;
    
    FetchTaskCallback(TaskModel service, EmptyTaskListener callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onTaskInfosResult(boolean success, int errorCode, int result, TaskInfo[] infos)
            throws RemoteException {
        BaseLogger.debug(TaskModel.TAG, "onFetchTask() : success = " + success + ", errorCode = "
                + errorCode + ", result = " + result + ", taskInfos.len = "
                + (infos != null ? infos.length : 0));
        if (success && errorCode == 0
                && result == 0) {
            // Saving comes before the relay, so a listener that reads stored tasks in its own
            // callback sees the new data.
            service.saveFetchedTaskInfos(infos);
        }
        // The listener may be null; in that case the result is only logged and saved.
        if (callback != null)
            callback.onTaskInfosResult(success, errorCode, result, infos);
    }
    
}
