package com.yy.iheima.recruit;

import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.protocol.recruit.HotCityStruct;
import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.sdk.util.Logger2;

import java.util.List;

/**
 * A recruit answer listener for screens that ask one thing: each subclass overrides the answer it
 * waits for; any other answer is only logged.
 */
abstract class SimpleResponseListener implements OutletServiceManager.ResponseListener {
    /**
     * One tag for every stray answer, so they can be filtered together in the log.
     */
    static final String TAG = "RecruitResponse";

    /**
     * Each default only logs the code and drops the data. A subclass must override the answer it
     * waits for, or that answer is lost without a trace.
     */
    @Override
    public void onFetchRecruitPositionTypes(int resCode, List<RecruitPositionTypeInfo> recruitPositionTypeInfos) {
        Logger2.debug(TAG, "job types answer not awaited:" + resCode);
    }

    @Override
    public void onSaveSelfResueResponse(int resCode, int optype) {
        Logger2.debug(TAG, "resume save answer not awaited:" + resCode);
    }

    @Override
    public void onRequestSelfResumeInfo(int resCode, RecruitSelfResumeInfo resumeInfo) {
        Logger2.debug(TAG, "resume answer not awaited:" + resCode);
    }

    @Override
    public void onFetchHotCities(int resCode, List<HotCityStruct> hotCities) {
        Logger2.debug(TAG, "hot cities answer not awaited:" + resCode);
    }
}
