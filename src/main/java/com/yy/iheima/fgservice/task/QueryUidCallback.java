/*
 * Continues an invite flow after phone numbers have been resolved to uids. On success the task
 * filters out registered numbers; if any remain, it sends invites through the service with the
 * stored URI prefix. If none remain, or the query fails, the task is notified of failure with fee
 * 0.
 */
package com.yy.iheima.fgservice.task;

import android.content.Context;
import android.os.RemoteException;

import com.yy.iheima.fgservice.task.InviteCommonContactTask.Result;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.PhoneUidListener;

import java.util.List;

class QueryUidCallback extends PhoneUidListener.UidQueryListener {
    
    final InviteCommonContactTask task;
    final Context context;
    final String uriPrefix;
    
    QueryUidCallback(InviteCommonContactTask task, Context context, String uriPrefix) {
        super();
        this.task = task;
        this.context = context;
        this.uriPrefix = uriPrefix;
    }

    @Override
    public void onQueryUidSucceed(long[] phones, int[] uids) throws RemoteException {
        BaseLogger.debug("MORGAN", "doTask : onQueryUidSucceed() : phones.len = " + phones.length);
         // The list passed on comes only from filterRegisteredPhones, so numbers it removes get no
         // invitation.
         List list = task.filterRegisteredPhones(phones);
         if (list != null && list.size() > 0) {
             task.sendInviteViaService(context, uriPrefix, list);
         } else {
             // A null or empty list means every queried number was filtered out, so there is
             // nobody to invite.
             task.notifyResult(false, Result.RESULT_NO_VALID_PHONE, 0);
         }
    }

    @Override
    public void onQueryUidFailed(int reason) throws RemoteException {
        task.notifyResult(false, Result.RESULT_QUERY_UID_FAILED, 0);
    }
}
