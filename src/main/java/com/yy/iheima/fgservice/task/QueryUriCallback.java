/*
 * Receives the reply to a URI request in an invite flow. Non-empty bytes are decoded into the URI,
 * the recipient list is built from the stored phone list, and the invite SMS is sent with the
 * prefix joined to that URI. Null or empty data, or a failed request, notifies the task with
 * RESULT_QUERY_URI_FAILED and fee 0.
 */
package com.yy.iheima.fgservice.task;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.fgservice.task.InviteCommonContactTask.Result;
import com.yy.sdk.service.DialbackRequestCallback;

import java.util.List;

class QueryUriCallback implements DialbackRequestCallback {
    
    final InviteCommonContactTask task;
    final Context context;
    final List list;
    final String uriPrefix;
    
    QueryUriCallback(InviteCommonContactTask task, Context context, List list, String uriPrefix) {
        this.task = task;
        this.context = context;
        this.list = list;
        this.uriPrefix = uriPrefix;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onRequestSuccess(byte[] data) throws RemoteException {
        if (data != null && data.length != 0) {
            // Decoding uses the platform default charset. The link is plain concatenation, so
            // prefix "p" with data "abc" gives "pabc", with no separator added.
            String uri = new String(data);
            String result = task.buildRecipientList(context, list);
            task.sendInviteSms(context, result, uriPrefix + uri);
        } else {
            task.notifyResult(false, Result.RESULT_QUERY_URI_FAILED, 0);
        }
    }

    @Override
    public void onRequestFailed(int reason) throws RemoteException {
        // Request failure and empty data both report the same result code, so callers cannot tell
        // them apart.
        task.notifyResult(false, Result.RESULT_QUERY_URI_FAILED, 0);
    }
}
