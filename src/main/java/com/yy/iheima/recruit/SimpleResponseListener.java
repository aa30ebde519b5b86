package com.yy.iheima.recruit;

import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.protocol.recruit.HotCityStruct;
import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

/**
 * A recruit answer listener for screens that ask one thing: each subclass overrides the answer it
 * waits for; any other answer is only logged.
 */
abstract class SimpleResponseListener implements OutletServiceManager.ResponseListener {
    static final String TAG = "RecruitResponse";

    /**
     * Each default logs at debug level and returns, so a subclass overrides only the answer it
     * asked for. HotCityCallback implements the interface itself and warns instead.
     */
    @Override
    public void onFetchRecruitPositionTypes(int resCode, List<RecruitPositionTypeInfo> recruitPositionTypeInfos) {
        BaseLogger.debug(TAG, "job types answer not awaited:" + resCode);
    }

    @Override
    public void onSaveSelfResueResponse(int resCode, int optype) {
        BaseLogger.debug(TAG, "resume save answer not awaited:" + resCode);
    }

    @Override
    public void onRequestSelfResumeInfo(int resCode, RecruitSelfResumeInfo resumeInfo) {
        BaseLogger.debug(TAG, "resume answer not awaited:" + resCode);
    }

    /**
     * These answers are logged rather than dropped silently, so an answer that reaches the wrong
     * listener shows in the log.
     */
    @Override
    public void onFetchHotCities(int resCode, List<HotCityStruct> hotCities) {
        BaseLogger.debug(TAG, "hot cities answer not awaited:" + resCode);
    }
}
