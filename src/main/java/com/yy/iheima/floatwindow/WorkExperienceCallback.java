/*
 * Receives the batch career-info reply requested by WorkExperienceTask for the service's current
 * contact. It takes that contact's entry from the result map and turns each career entry into a
 * work-experience struct. It then picks the latest one, stores "company | position" as the
 * service's location and sends message 400 so the handler refreshes the line. A failure, a missing
 * entry or no latest entry leaves the location unchanged.
 */
package com.yy.iheima.floatwindow;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.content.RelationContactDao;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.relationship.BatchPullUserECInfoListener;
import com.yy.sdk.module.relationship.data.WorkExperienceStruct;
import com.yy.sdk.protocol.relationship.CareerInfo;
import com.yy.sdk.protocol.relationship.CareerInfoPack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WorkExperienceCallback implements BatchPullUserECInfoListener {
    final WorkExperienceTask outer;

    WorkExperienceCallback(WorkExperienceTask outer) {
        this.outer = outer;
    }

    @Override
    public void onBatchResult(Map infos, Map index) throws RemoteException {
        if (infos != null) {
            // The map is keyed by uid. Any value that is not a CareerInfoPack, including null, is
            // skipped.
            Object uidByte = infos.get(this.outer.service.contactStruct.uid);
            if (uidByte instanceof CareerInfoPack) {
                List<WorkExperienceStruct> structs = new ArrayList<>(((CareerInfoPack) uidByte).careerInfos.size());
                for (CareerInfo careerInfo : ((CareerInfoPack) uidByte).careerInfos) {
                    structs.add(RelationContactDao.workExperienceFromInfo(this.outer.service.contactStruct.uid, careerInfo));
                }
                WorkExperienceStruct latestWorkExperience1 = WorkExperienceStruct.getLatestWorkExperience(structs);
                if (latestWorkExperience1 != null && this.outer.service.handler != null) {
                    // For example, company "A" and position "B" give "A | B".
                    this.outer.service.location = latestWorkExperience1.company + " | " + latestWorkExperience1.position;
                    BaseLogger.info("FloatingWindowService", "getlatestWorkExperience1 " + this.outer.service.location);
                    this.outer.service.handler.sendEmptyMessage(400);
                }
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailed(int err) throws RemoteException {
    }
}
