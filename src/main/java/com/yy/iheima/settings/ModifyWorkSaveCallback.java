/*
 * Receives the service result of saving a work entry and hands it to the activity's
 * handleSaveResult. On success it also records a new entry's server id and requests the SNS
 * complete rate. It then reports an analytics event for an add or a modify.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.protocol.relationship.CareerInfo;
import com.yy.sdk.service.ServiceCallback;

class ModifyWorkSaveCallback implements ServiceCallback {
    final ModifyWorkExperienceActivity activity;
    final CareerInfo info;


    ModifyWorkSaveCallback(ModifyWorkExperienceActivity activity, CareerInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSaveSuccess(int dataId) throws RemoteException {
        BaseLogger.debug("PROFILE", new StringBuilder().append
            ("addWorkExperienceInternal() : onOpSuccess() ").append(dataId).toString());
        // Only in ADD mode does the entry take the dataId returned by the server.
        if (activity.opType == ModifyWorkExperienceActivity.OpType.ADD) {
            info.dataId = dataId;
        }
        // The id is assigned before this call, so handleSaveResult sees the saved id.
        activity.handleSaveResult(true, 0);
        // An unbound service only prints a trace; the analytics event below is still sent.
        try {
            RelationLet.getSnsCompleteRate();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Any opType other than ADD or MODIFY sends no event.
        if (activity.opType == ModifyWorkExperienceActivity.OpType.ADD) {
            HiidoSDK.getInstance()
                .reportEvent(UsagePrefs.eventAppId, "ProfileAddWork");
        } else if (activity.opType == ModifyWorkExperienceActivity.OpType.MODIFY) {
            HiidoSDK.getInstance()
                .reportEvent(UsagePrefs.eventAppId, "ProfileModifyWork");
        }
    }

    @Override
    public void onSaveFailed(int code) throws RemoteException {
        BaseLogger.debug("PROFILE", new StringBuilder().append
            ("addWorkExperienceInternal() : onOpFailed() ").append(code).toString());
        // The failure code reaches the activity unchanged.
        activity.handleSaveResult(false, code);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
