package com.yy.iheima.recruit;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.RecruitUtil;
import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The job type list is not on the phone: it is fetched, kept, and the chosen types shown.
 */
class FetchJobTypesTask implements Runnable {
    final RecruitResumeActivity activity;

    FetchJobTypesTask(RecruitResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The answer comes later through this listener. An unbound service is only logged, and
            // the shown types stay as they were.
            OutletServiceManager.getInstance().fetchRecruitPositionTypes(new SimpleResponseListener() {
                @Override
                public void onFetchRecruitPositionTypes(int resCode, List<RecruitPositionTypeInfo> types) {
                    // A failed code, a null list or an empty list changes neither the stored list
                    // nor the screen.
                    if (resCode != 200 || types == null || types.isEmpty()) {
                        AppLog.w(RecruitResumeActivity.TAG, "job types not fetched:" + resCode);
                        return;
                    }
                    // The list is stored first so later screens find it on the phone; the activity
                    // keeps its own copy of the answer's list.
                    RecruitUtil.saveJobTypes(types);
                    activity.positionTypes = new ArrayList<RecruitPositionTypeInfo>(types);
                    activity.updateJobTypeText(true);
                }
            });
        } catch (YYServiceUnboundException e) {
            AppLog.w(RecruitResumeActivity.TAG, "job types: service unbound");
        }
    }
}
