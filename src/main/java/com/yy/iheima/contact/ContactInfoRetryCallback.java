/*
 * Reports one service step of a latest-contact-info query task. Whether the operation succeeds or
 * fails, it only logs and calls checkAllDone, and it discards the failure reason.
 */
package com.yy.iheima.contact;

import android.os.IBinder;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;

class ContactInfoRetryCallback implements ServiceCallback3 {
    final ContactInfoModel.QueryLatestContactInfoTask task;

    ContactInfoRetryCallback(ContactInfoModel.QueryLatestContactInfoTask queryLatestContactInfoTask) {
        this.task = queryLatestContactInfoTask;
    }

    @Override
    public void onOpFailed(int reason) {
        BaseLogger.info("ContactInfoModel", "");
        this.task.checkAllDone();
    }

    @Override
    public void onOpSuccess() {
        BaseLogger.info("ContactInfoModel", "");
        this.task.checkAllDone();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
