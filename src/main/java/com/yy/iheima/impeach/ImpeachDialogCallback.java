/*
 * Handles the server's answer to a report sent from ImpeachDialog. Both toasts use the application
 * context, so they still work after the dialog has been dismissed. When a type-201 report
 * succeeds, each entry in the dialog's list whose uid field is 1 (the peer uid) is passed to
 * CallManager.addPendingName.
 */
package com.yy.iheima.impeach;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.sdk.protocol.userinfo.UserNameInfo;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class ImpeachDialogCallback implements ServiceCallback3{
    final ImpeachDialog dialog;
    final int requestType;
    
    ImpeachDialogCallback(ImpeachDialog dialog,int requestType){
        this.dialog=dialog;
        this.requestType=requestType;
    }
    
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        Toast.makeText(MyApplication.getAppContext(), R.string.impeach_success, Toast.LENGTH_SHORT).show();
        if (dialog.userInfos != null) {
            for (UserNameInfo info : dialog.userInfos) {
                // requestType is fixed when the callback is built, while the list is read from the
                // dialog only when the reply arrives.
                if (info.uid == 1 && requestType == 201) {
                    CallManager.getInstance(dialog.getContext().getApplicationContext()).addPendingName(info.name);
                }
            }
        }
    }

    @Override
    public void onFailed(int code) throws RemoteException {
        Toast.makeText(MyApplication.getAppContext(), R.string.impeach_failed, Toast.LENGTH_SHORT).show();
    }

}
