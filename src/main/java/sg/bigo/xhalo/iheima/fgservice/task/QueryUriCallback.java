/*
 * Takes a byte result, decodes it to a string, appends it to uriPrefix, and has the task build a
 * message from the contacts and send it by intent with that URI. A failure callback, or bytes that
 * are null or empty, ends the task with RESULT_QUERY_URI_FAILED and a fee of 0.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.service.BytesResultListener;

class QueryUriCallback implements BytesResultListener {

    final InviteCommonContactTask task;
    final Context context;
    final List contacts;
    final String uriPrefix;

    QueryUriCallback(InviteCommonContactTask task, Context context, List contacts, String uriPrefix) {
        this.task = task;
        this.context = context;
        this.contacts = contacts;
        this.uriPrefix = uriPrefix;
    }

    @Override
    public void onBytesResult(byte[] bytes) throws RemoteException {
        if (bytes == null || bytes.length == 0) {
            task.notifyResult(false, InviteCommonContactTask.Result.RESULT_QUERY_URI_FAILED, 0);
            return;
        }

        // The bytes are decoded with the platform default charset.
        String shortUI = new String(bytes);

        String msg = task.joinPhoneNumbers(context, contacts);
        // The URI is a plain concatenation. For example, uriPrefix "p/" and a decoded "ab" give
        // "p/ab".
        task.sendSmsByIntent(context, msg, uriPrefix + shortUI);
    }

    @Override
    public void onFailure(int errorCode) throws RemoteException {
        task.notifyResult(false, InviteCommonContactTask.Result.RESULT_QUERY_URI_FAILED, 0);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
