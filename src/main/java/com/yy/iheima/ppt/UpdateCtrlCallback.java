/*
 * Result callback for updating a control from a PptPlayFragment. Success is silent, and an error
 * shows the ppt_update_ctrl_fail alert if the fragment still has an activity.
 */
package com.yy.iheima.ppt;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class UpdateCtrlCallback implements ServiceCallback3 {
    final PptPlayFragment fragment;

    UpdateCtrlCallback(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
    }

    @Override
    public void onError(int error) throws RemoteException {
        // The error code is not displayed; every failure gets the same message.
        BaseActivity activity = (BaseActivity) this.fragment.getActivity();
        if (activity != null) {
            activity.showCommonAlert(R.string.error, R.string.ppt_update_ctrl_fail, null);
        }
    }
}
