package com.yy.iheima.outlets;

import android.os.RemoteException;

import com.yy.sdk.module.task.ITaskListener;
import com.yy.sdk.module.task.ITaskManager;
import com.yy.sdk.protocol.task.TaskInfo;
import com.yy.sdk.util.BaseLogger;

import java.util.List;
import java.util.Map;

/**
 * The task module of the service (invitation tasks and their free minutes): fetching the task
 * list, changing a task's state and uploading the contacts to invite. Answers reach the listener
 * on the main thread; when the service has no task manager or the call fails, the listener hears
 * failure with code 9.
 */
public final class TaskOutlet {
    private static final String TAG = "yymeet-task";
    /**
     * The same failure value 9 that FloatWindowOutlet posts for a missing manager or a failed
     * call.
     */
    private static final int RES_SERVICE_UNAVAILABLE = 9;

    private TaskOutlet() {
    }

    /** A page of tasks of the type, from index on; the answer is onTaskInfosResult. */
    public static void fetchTask(int type, int index, int size, ITaskListener listener)
            throws YYServiceUnboundException {
        // This throws while the service is unbound, and then the listener is never called. A null
        // manager or a remote failure falls through to one failure post.
        ITaskManager mgr = ServiceManagers.getTaskManager();
        if (mgr != null) {
            try {
                mgr.fetchTask(type, index, size, new MainThreadListener(listener));
                // Return only once the request is handed over. Every other path ends in exactly
                // one failure post below.
                return;
            } catch (RemoteException e) {
                BaseLogger.warnWithThrowable(TAG, "fetchTask failed", e);
            }
        } else {
            BaseLogger.warn(TAG, "no task manager for fetchTask");
        }
        // The cast picks the TaskInfo[] overload for the null argument. The result is 0 and no
        // tasks are given.
        CallbackPoster.postTaskArray(listener, false, RES_SERVICE_UNAVAILABLE, 0, (TaskInfo[]) null);
    }

    /** Sets the task's state on the server; the answer is onTaskMapResult. */
    public static void updateTask(long taskId, int status, ITaskListener listener)
            throws YYServiceUnboundException {
        ITaskManager mgr = ServiceManagers.getTaskManager();
        if (mgr != null) {
            try {
                // updateWeihuiTask is the manager's name for the state change, and its answer is
                // onTaskMapResult.
                mgr.updateWeihuiTask(taskId, status, new MainThreadListener(listener));
                return;
            } catch (RemoteException e) {
                BaseLogger.warnWithThrowable(TAG, "updateTask failed", e);
            }
        } else {
            BaseLogger.warn(TAG, "no task manager for updateTask");
        }
        // The failure carries a null status map, so listeners must not read it when isSuccess is
        // false.
        CallbackPoster.postTaskMap(listener, false, RES_SERVICE_UNAVAILABLE, 0, null);
    }

    /** Sends the phone numbers to invite, of which the server makes a task; onTaskListResult. */
    public static void uploadCommonContacts(String[] phones, ITaskListener listener)
            throws YYServiceUnboundException {
        ITaskManager mgr = ServiceManagers.getTaskManager();
        if (mgr != null) {
            try {
                // The phone numbers are passed as given; null or empty arrays are not checked
                // here.
                mgr.uploadCommonContactList(phones, new MainThreadListener(listener));
                return;
            } catch (RemoteException e) {
                BaseLogger.warnWithThrowable(TAG, "uploadCommonContacts failed", e);
            }
        } else {
            BaseLogger.warn(TAG, "no task manager for uploadCommonContacts");
        }
        // The failure carries result 0, timestamp 0L and a null phone list.
        CallbackPoster.postTaskList(listener, false, RES_SERVICE_UNAVAILABLE, 0, 0L, null);
    }

    /** Hands the service's answer to the caller's listener on the main thread. */
    private static final class MainThreadListener extends ITaskListener.ITaskListenerStub {
        private final ITaskListener target;

        MainThreadListener(ITaskListener target) {
            this.target = target;
        }

        @Override
        public void onTaskListResult(boolean isSuccess, int resCode, int result, long timeStamp, List phones) {
            // The raw List and Map are passed on unchanged, so their element types are whatever
            // the service sent.
            CallbackPoster.postTaskList(target, isSuccess, resCode, result, timeStamp, phones);
        }

        @Override
        public void onTaskMapResult(boolean isSuccess, int resCode, int result, Map taskStatus) {
            CallbackPoster.postTaskMap(target, isSuccess, resCode, result, taskStatus);
        }

        @Override
        public void onTaskInfosResult(boolean isSuccess, int resCode, int result, TaskInfo[] infos) {
            CallbackPoster.postTaskArray(target, isSuccess, resCode, result, infos);
        }
    }
}
