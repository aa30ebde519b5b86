/*
 * First step of the common-contact suggestion: it receives the phone-to-uid query result for the
 * given phones. With no invalid phones, it passes the list to throttleCommonContactTask with an
 * UploadCallback chained to this object. Otherwise it records the invalid phones with the
 * FilteredPhoneManager and reruns the whole suggestion one second later on TaskModel's main
 * handler.
 */
package com.yy.iheima.fgservice.task;

import android.os.RemoteException;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.PhoneUidListener;

import java.util.List;

class UidQueryCallback extends PhoneUidListener.Stub {
    final TaskModel parent;
    final FilteredPhoneManager listener;
    final List phones;

    UidQueryCallback(TaskModel parent, FilteredPhoneManager listener,
            List phones) {
        super();
        this.parent = parent;
        this.listener = listener;
        this.phones = phones;
    }

    @Override
    public void onQueryUidSucceed(long[] invalidPhones, int[] d)
            throws RemoteException {
        if (invalidPhones == null || invalidPhones.length <= 0) {
            parent.throttleCommonContactTask(phones,
                new UploadCallback(this));
        } else {
            BaseLogger.debug(TaskModel.TAG, "suggestCommonContactTaskIfNeed() "
                + ": onQueryUidSucceed : invalidPhones.len = "
                + (invalidPhones == null ? 0 : invalidPhones.length));
            // 过滤无效号码
            listener.addFilteredPhoneNumbers(invalidPhones);
            parent.mainHandler.postDelayed(new InvalidPhoneRetryTask(this),
                1000L);
        }
    }

    @Override
    public void onQueryUidFailed(int errorCode) throws RemoteException {
    }
}
