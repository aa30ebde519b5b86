/*
 * Sets the location line for the current contact. A non-empty summary built from local relation
 * data is used at once and triggers message 400. Otherwise a career-info fetch for the contact's
 * uid starts, and WorkExperienceCallback handles the reply.
 */
package com.yy.iheima.floatwindow;

import android.text.TextUtils;

import com.yy.iheima.community.RelationInfoHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.protocol.relationship.ECInfoVer;

import java.util.HashMap;
import java.util.Map;

class WorkExperienceTask implements Runnable {
    final FloatingWindowService service;

    WorkExperienceTask(FloatingWindowService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The location is overwritten before the check, so an empty summary leaves it empty until
        // the fetch reply sets it.
        this.service.location = RelationInfoHelper.buildSummaryForContact(this.service, this.service.contactStruct);
        BaseLogger.info("FloatingWindowService", "getlatestWorkExperience " + this.service.location);
        if (TextUtils.isEmpty(this.service.location)) {
            Map<Integer, ECInfoVer> uidEcVerMap = new HashMap<>();
            uidEcVerMap.put(this.service.contactStruct.uid, new ECInfoVer());
            RelationLet.fetchEcInfos(uidEcVerMap, new WorkExperienceCallback(this));
        } else if (this.service.handler != null) {
            this.service.handler.sendEmptyMessage(400);
        }
    }
}
