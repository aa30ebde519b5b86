/*
 * Handles the reply to a user-id lookup for a batch of phone numbers on behalf of an
 * InviteCommonContactTask. On success, the task filters the numbers and, if any remain, sends the
 * message to them through its service path. An empty filter result or a failed lookup ends the
 * task with a failure result and a fee of 0.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.content.Context;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.UserQuery;

class QueryUidCallback extends UserQuery.QueryUidListener {
    final InviteCommonContactTask task;
    final Context context;
    final String message;

    QueryUidCallback(InviteCommonContactTask task, Context context, String message) {
        this.task = task;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onQueryUidSucceed(long[] phoneNumbers, int[] uids) throws RemoteException {
        LevelLogUtil.debug("KEVIN", "doTask : onQueryUidSucceed() : phones.len = " + phoneNumbers.length);
        // The uids array is not read here; only the phone numbers go to the task's filter.
        List lst = task.filterRegisteredPhones(phoneNumbers);

        // A null list and an empty list both count as having no valid phone.
        if (lst == null || lst.size() <= 0) {
            task.notifyResult(false, InviteCommonContactTask.Result.RESULT_NO_VALID_PHONE, 0);
            return;
        }

        task.sendSmsViaService(context, message, lst);
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        task.notifyResult(false, InviteCommonContactTask.Result.RESULT_QUERY_UID_FAILED, 0);
    }
}
