/*
 * Receives the service result of saving an education entry and reports it to the activity through
 * handleSaveResult. On success it also records a new entry's server id and requests the SNS
 * complete rate. It then sends an analytics event that depends on whether the entry was added or
 * modified.
 */
package com.yy.iheima.settings;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.protocol.relationship.EducationInfo;
import com.yy.sdk.service.ServiceCallback;

class ModifyEducationSaveCallback implements ServiceCallback {
    final ModifyEducationExperienceActivity activity;
    final EducationInfo info;


    ModifyEducationSaveCallback(ModifyEducationExperienceActivity activity, EducationInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSaveSuccess(int dataId) throws RemoteException {
        BaseLogger.debug("PROFILE", new StringBuilder().append
            ("addEducationExperienceInternal() : onOpSuccess( )").append(dataId).toString());
        // Only an added entry takes the server's dataId; a modified entry keeps its existing id.
        if (activity.opType == ModifyEducationExperienceActivity.OpType.ADD) {
            info.dataId = dataId;
        }
        // The id is set before handleSaveResult, so the activity already sees it when it handles
        // the result.
        activity.handleSaveResult(true, 0);
        try {
            RelationLet.getSnsCompleteRate();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // ADD and MODIFY each report their own event; any other opType reports none.
        if (activity.opType == ModifyEducationExperienceActivity.OpType.ADD) {
            HiidoSDK.getInstance()
                .reportEvent(UsagePrefs.eventAppId, "ProfileAddSchool");
        } else if (activity.opType == ModifyEducationExperienceActivity.OpType.MODIFY) {
            HiidoSDK.getInstance()
                .reportEvent(UsagePrefs.eventAppId, "ProfileModifySchool");
        }
    }

    @Override
    public void onSaveFailed(int code) throws RemoteException {
        BaseLogger.debug("PROFILE",
            new StringBuilder().append("addEducationExperienceInternal() : onOpFailed() ")
                .append(code).toString());
        // The failure code is passed on unchanged for the activity to handle.
        activity.handleSaveResult(false, code);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
