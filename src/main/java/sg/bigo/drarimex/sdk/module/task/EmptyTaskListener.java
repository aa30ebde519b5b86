/*
 * Supplies an ITaskListener whose three result callbacks do nothing, for callers that must pass a
 * listener but ignore the outcome; since it extends the stub, it can still be sent across
 * processes as a binder.
 */
package sg.bigo.drarimex.sdk.module.task;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.protocol.task.TaskInfo;

public class EmptyTaskListener extends ITaskListener.Stub {
    @Override
    public void onFetchResult(boolean success, int resCode, int retCode, TaskInfo[] taskInfos)
            throws RemoteException {
    }

    @Override
    public void onUpdateResult(boolean success, int resCode, int retCode, Map extraData)
            throws RemoteException {
    }

    @Override
    public void onUploadResult(boolean success, int resCode, int retCode, long taskId,
                               List invalidPhones) throws RemoteException {
    }
}
