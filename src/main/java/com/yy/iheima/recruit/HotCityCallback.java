package com.yy.iheima.recruit;

import com.yy.sdk.module.recruit.RecruitManager;
import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.protocol.recruit.HotCityStruct;
import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

/**
 * The hot cities of the location picker: shown when they came, otherwise the hot-city part goes.
 * The other recruit answers are not asked for here.
 */
class HotCityCallback implements OutletServiceManager.ResponseListener {
    final RecruitLocationSelectActivity activity;

    HotCityCallback(RecruitLocationSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetchHotCities(int resCode, List<HotCityStruct> hotCities) {
        // The answer may come after the screen closed; then nothing on it is touched.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        // A failed code, a null list or an empty list is logged and handed to scheduleRefresh
        // instead of being loaded.
        if (resCode == RecruitManager.RES_OK && hotCities != null && !hotCities.isEmpty()) {
            activity.loadHotCities(hotCities);
        } else {
            BaseLogger.warn(RecruitLocationSelectActivity.TAG, "no hot cities:" + resCode);
            activity.scheduleRefresh();
        }
    }

    @Override
    public void onFetchRecruitPositionTypes(int resCode, List<RecruitPositionTypeInfo> recruitPositionTypeInfos) {
        // Only hot cities are asked for through this listener, so the other three answers are just
        // logged as warnings.
        BaseLogger.warn(RecruitLocationSelectActivity.TAG, "unexpected job types answer:" + resCode);
    }

    @Override
    public void onSaveSelfResueResponse(int resCode, int optype) {
        BaseLogger.warn(RecruitLocationSelectActivity.TAG, "unexpected resume save answer:" + resCode);
    }

    @Override
    public void onRequestSelfResumeInfo(int resCode, RecruitSelfResumeInfo resumeInfo) {
        BaseLogger.warn(RecruitLocationSelectActivity.TAG, "unexpected resume answer:" + resCode);
    }
}
