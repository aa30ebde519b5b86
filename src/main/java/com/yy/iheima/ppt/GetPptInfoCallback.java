/*
 * Receives PPT details for a PptPlayFragment and decides how the fragment proceeds. If the local
 * user created the PPT, presenting starts. Otherwise a conflict alert lets the user take over
 * through ControlConflictClickListener or exit. A failure reported through onFinish falls back to
 * joining the presentation.
 */
package com.yy.iheima.ppt;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.ppt.PptInfoListener;
import com.yy.yymeet.R;

class GetPptInfoCallback implements PptInfoListener {
    final PptPlayFragment fragment;

    GetPptInfoCallback(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onInfo(int creatUid, long roomId, long pptId, long createTime, String theme) throws RemoteException {
        BaseActivity activity = (BaseActivity) this.fragment.getActivity();
        if (activity != null) {
            // If the service is unbound, myUid stays 0, so the comparison below matches only a
            // creator uid of 0.
            int myUid = 0;
            try {
                myUid = ConfigOutlet.getSelfUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (myUid == creatUid) {
                this.fragment.startPresenting();
            } else {
                activity.showCommonAlert(R.string.error, R.string.ppt_ctrl_confilict, R.string.yes, R.string.no, new ControlConflictClickListener(this, activity, pptId, creatUid, theme, createTime));
            }
        }
    }

    @Override
    public void onFinish(int error) throws RemoteException {
        BaseLogger.error(PptPlayFragment.TAG, "onGetPptInfoFail:" + error);
        // Every error code leads to the same join.
        this.fragment.joinPresentation();
    }
}
