/*
 * Receives the service's answer to a create-control request for a PptPlayFragment. On success it
 * stores the new ctrlId on the fragment and starts presenting. On failure it shows an alert whose
 * buttons either follow the existing control or exit.
 */
package com.yy.iheima.ppt;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.CtrlResultCallback;
import com.yy.yymeet.R;

class CreateCtrlCallback implements CtrlResultCallback {
    final PptPlayFragment fragment;

    CreateCtrlCallback(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onCreateCtrlFail(int error) throws RemoteException {
        BaseLogger.error(PptPlayFragment.TAG, "createCtrl fail:" + error);
        // getActivity returns null once the fragment is detached; in that case the failure is only
        // logged and no alert appears.
        BaseActivity activity = (BaseActivity) this.fragment.getActivity();
        if (activity != null) {
            if (error == 11101) {
                activity.showCommonAlert(R.string.error, R.string.ppt_ctrl_confilict, R.string.yes, R.string.no, new ConflictDialogClickListener(this, activity));
            } else {
                activity.showCommonAlert(R.string.error, CallTextUtil.getErrorMessage(activity, error), new CancelClickListener(this, activity));
            }
        }
    }

    @Override
    public void onCreateCtrlSuccess(long ctrlId) throws RemoteException {
        // ctrlId is stored before startPresenting, so the fragment already holds it when
        // presenting begins.
        this.fragment.pptCtrlId = ctrlId;
        BaseLogger.error(PptPlayFragment.TAG, "createCtrl suc ctrlId:" + ctrlId);
        this.fragment.startPresenting();
    }
}
