package sg.bigo.drarimex.sdk.outlet;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.module.task.ITaskListener;
import sg.bigo.drarimex.sdk.module.task.ITaskManager;
import sg.bigo.drarimex.sdk.module.task.TaskManager;

/**
 * Static entry points to the service's task manager. A missing manager or a failed remote call
 * leaves the listener uncalled.
 */
public final class TaskOutlet {

    private TaskOutlet() {
    }

    private static ITaskManager taskManager() throws YYServiceUnboundException {
        BusinessCardCreator service = YYGlobals.getService();
        if (service == null) {
            return null;
        }
        try {
            return service.getTaskManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The tasks of a type newer than timeStamp, of one status (null for every status).
     */
    public static void queryTasks(int timeStamp, TaskManager.TaskType type, TaskManager.TaskStatus status,
                                  ITaskListener listener) throws YYServiceUnboundException {
        ITaskManager manager = taskManager();
        if (manager == null) {
            return;
        }
        try {
            manager.fetchTask(timeStamp, type.getTaskType(), status == null ? 0 : status.getTaskStatus(), listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves a task to a new status.
     */
    public static void queryTasksFrom(long taskId, TaskManager.TaskStatus status, ITaskListener listener)
            throws YYServiceUnboundException {
        ITaskManager manager = taskManager();
        if (manager == null) {
            return;
        }
        try {
            manager.updateTask(taskId, status.getTaskStatus(), listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
