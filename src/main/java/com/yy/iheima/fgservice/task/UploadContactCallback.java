/*
 * Relays the result of a common-contact upload. A failure is logged with its codes and the number
 * of invalid phones, and all arguments, including catId and the invalid phone list, are then
 * passed unchanged to the optional listener. Nothing local is changed here.
 */
package com.yy.iheima.fgservice.task;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.task.EmptyTaskListener;

import java.util.List;

class UploadContactCallback extends EmptyTaskListener {
    
    final TaskModel service;
    final EmptyTaskListener callback;
    
    UploadContactCallback(TaskModel service, EmptyTaskListener callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onTaskListResult(boolean success, int errorCode, int result, long catId,
            List invalidPhoneList) throws RemoteException {
        // Any one of the three failure conditions is enough to log; a null invalid list is logged
        // as size 0.
        if (!success || errorCode != 0
                || result != 0) {
            BaseLogger.debug(TaskModel.TAG,
                    "onUploadCommonContact : failed, errorCode = " + errorCode + ", result = "
                            + result + ", invalidPhones.size = "
                            + (invalidPhoneList == null ? 0 : invalidPhoneList.size()));
        }
        if (callback != null)
            callback.onTaskListResult(success, errorCode, result, catId, invalidPhoneList);
    }
}
