package com.yy.sdk.outlet;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.sdk.module.recruit.RecruitManager;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.protocol.recruit.HotCityStruct;
import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;

import java.util.List;

/**
 * The recruiting requests of the job screens: the job types, the user's own resume (read and
 * saved), the hot cities and the daily log-in report. Each needs the service bound and goes to
 * the recruit manager, whose answer reaches the listener.
 */
public class OutletServiceManager {

    private static final OutletServiceManager INSTANCE = new OutletServiceManager();

    /** Told whether a report reached the server. */
    public interface ResultListener {
        void onResult(boolean success);
    }

    /** Told the answers of the recruit requests (result code 200 on success). */
    public interface ResponseListener {
        void onFetchRecruitPositionTypes(int resCode, List<RecruitPositionTypeInfo> recruitPositionTypeInfos);

        void onSaveSelfResueResponse(int resCode, int optype);

        void onRequestSelfResumeInfo(int resCode, RecruitSelfResumeInfo resumeInfo);

        void onFetchHotCities(int resCode, List<HotCityStruct> hotCities);
    }

    private OutletServiceManager() {
    }

    public static OutletServiceManager getInstance() {
        return INSTANCE;
    }

    private static RecruitManager manager() throws YYServiceUnboundException {
        ServiceStatus.getService();
        return RecruitManager.getInstance();
    }

    /** The job types with their sub-types. */
    public void fetchRecruitPositionTypes(ResponseListener listener) throws YYServiceUnboundException {
        manager().fetchRecruitPositionTypes(listener);
    }

    /** Saves the user's resume; optype tells the answer which change was saved. */
    public void saveRecruitResume(RecruitSelfResumeInfo resumeInfo, ResponseListener listener)
            throws YYServiceUnboundException {
        manager().saveRecruitResume(resumeInfo, listener);
    }

    /** The user's own resume as the server keeps it. */
    public void requestSelfResumeInfo(ResponseListener listener) throws YYServiceUnboundException {
        manager().requestSelfResumeInfo(listener);
    }

    /** The cities where most jobs are offered. */
    public void fetchHotCities(ResponseListener listener) throws YYServiceUnboundException {
        manager().fetchHotCities(listener);
    }

    /** Tells the server the user opened the recruiting screens (at most hourly). */
    public void reportLogin(ResultListener listener) throws YYServiceUnboundException {
        manager().reportLogin(listener);
    }
}
