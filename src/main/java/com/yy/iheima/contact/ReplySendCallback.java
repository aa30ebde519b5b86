/*
 * Reports the outcome of sending a reply, reaching the detail screen through the reply listener
 * that created it. Success shows a toast and asks the screen to refresh, and failure shows an
 * error toast.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class ReplySendCallback implements ServiceCallback3 {
    final ReplyDialogListener replyListener;

    ReplySendCallback(ReplyDialogListener replyListener) {
        this.replyListener = replyListener;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        // The success text is a literal string rather than a string resource like the error
        // messages.
        Toast.makeText(replyListener.activity, "发送成功", Toast.LENGTH_LONG).show();
        replyListener.activity.notifyUiRefresh();
    }

    @Override
    public void onError(int error) throws RemoteException {
        // 3: service disconnected
        if (error == 3) {
            Toast.makeText(replyListener.activity, R.string.error_disconnected, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(replyListener.activity, R.string.error_failed, Toast.LENGTH_LONG).show();
        }
    }
}
