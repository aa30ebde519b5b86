/*
 * Handles the service reply after a PPT is sent into the room from the list screen. Both outcomes
 * do nothing once the activity is finished or finishing. Success clears dialogs and reloads the
 * list, and failure shows an info alert.
 */
package com.yy.iheima.ppt;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class PptCreateCallback implements ServiceCallback3 {
    final PptListActivity activity;

    PptCreateCallback(PptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onError(int error) throws RemoteException {
        if (!this.activity.isFinishedOrFinishing()) {
            this.activity.dismissLoading();
            this.activity.hideCommonAlert();
            // Error 11102 gets the ppt_already_exists message, and CallTextUtil turns every other
            // code into text.
            if (error == 11102) {
                this.activity.showCommonAlert(R.string.info, R.string.ppt_already_exists, null);
                return;
            }
            String errorMsg = CallTextUtil.getErrorMessage(this.activity, error);
            this.activity.showCommonAlert(R.string.info, errorMsg, null);
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        if (!this.activity.isFinishedOrFinishing()) {
            this.activity.hideCommonAlert();
            this.activity.dismissLoading();
            this.activity.loadPptList();
        }
    }
}
