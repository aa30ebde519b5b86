package com.yy.sdk.module.recruit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.yy.iheima.MyApplication;
import com.yy.iheima.recruit.RecruitLocation;
import com.yy.iheima.util.RecruitUtil;
import com.yy.sdk.outlet.OutletServiceManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.recruit.HotCityStruct;
import com.yy.sdk.protocol.recruit.RecruitPositionInfoBrief_v2;
import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitSelfResumeInfo;
import com.yy.sdk.util.BaseLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The recruiting requests of the job screens. The SDK has no protocol message for the recruiting
 * server, so what the phone keeps answers: the job types RecruitUtil cached and the user's own
 * resume, saved here (marshalled) on each save. What only the server knows (hot cities, the jobs
 * of an enterprise, the job list of the recruiting home, the log-in report) is answered with
 * {@link #RES_NO_SERVER}.
 */
public final class RecruitManager {
    static final String TAG = "RecruitManager";
    public static final int RES_OK = 200;
    /** The answer to a request only the recruiting server could serve. */
    public static final int RES_NO_SERVER = 9;
    static final int OP_CREATE = 1;
    static final int OP_UPDATE = 2;
    static final String PREFS = "recruit_resume";
    static final String KEY_RESUME = "self_resume";

    private static final RecruitManager INSTANCE = new RecruitManager();

    /** Told the jobs of an enterprise. */
    public interface JobsListener {
        void onJobsPulled(int resCode, List<RecruitPositionInfoBrief_v2> jobs);
    }

    private RecruitManager() {
    }

    public static RecruitManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return MyApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The job types with their sub-types, as last cached. */
    public void fetchRecruitPositionTypes(OutletServiceManager.ResponseListener listener) {
        ArrayList<RecruitPositionTypeInfo> types = RecruitUtil.loadJobTypes();
        if (listener != null) {
            // A null or empty cache is answered RES_NO_SERVER with an empty list, so the listener
            // never gets null.
            boolean have = types != null && !types.isEmpty();
            listener.onFetchRecruitPositionTypes(have ? RES_OK : RES_NO_SERVER,
                    have ? types : new ArrayList<RecruitPositionTypeInfo>());
        }
    }

    /** Keeps the user's resume; the answer names the change: 1 created, 2 updated. */
    public void saveRecruitResume(RecruitSelfResumeInfo resume, OutletServiceManager.ResponseListener listener) {
        int res = RES_OK;
        // Read before the write, so the first save reports 1 and every later one 2. A failed save
        // still reports the kind it would have been.
        int optype = prefs().contains(KEY_RESUME) ? OP_UPDATE : OP_CREATE;
        try {
            // The buffer is exactly size() bytes. If marshall writes more, the overflow is a
            // RuntimeException caught below. A null resume also fails here and is caught.
            ByteBuffer buf = ByteBuffer.allocate(resume.size());
            // Must match the byte order requestSelfResumeInfo reads with.
            buf.order(ByteOrder.LITTLE_ENDIAN);
            resume.marshall(buf);
            // apply changes the in-memory preferences at once and writes the file later, so a read
            // right after already sees this resume.
            prefs().edit().putString(KEY_RESUME, Base64.encodeToString(buf.array(), Base64.NO_WRAP)).apply();
        } catch (RuntimeException e) {
            BaseLogger.warnWithThrowable(TAG, "saveRecruitResume failed", e);
            // The same code as a missing server, so the listener cannot tell a failed save from
            // one.
            res = RES_NO_SERVER;
        }
        if (listener != null) {
            listener.onSaveSelfResueResponse(res, optype);
        }
    }

    /** The user's own resume as last saved; null with RES_NO_SERVER when none was. */
    public void requestSelfResumeInfo(OutletServiceManager.ResponseListener listener) {
        RecruitSelfResumeInfo resume = null;
        String stored = prefs().getString(KEY_RESUME, null);
        if (stored != null) {
            try {
                // A malformed stored string makes decode throw IllegalArgumentException, caught
                // below like a failed unmarshall.
                ByteBuffer buf = ByteBuffer.wrap(Base64.decode(stored, Base64.NO_WRAP));
                buf.order(ByteOrder.LITTLE_ENDIAN);
                resume = new RecruitSelfResumeInfo();
                resume.unmarshall(buf);
            } catch (InvalidProtocolData | RuntimeException e) {
                BaseLogger.warnWithThrowable(TAG, "stored resume unreadable", e);
                // Drops a partly filled resume so only a fully read one is passed on.
                resume = null;
            }
        }
        if (listener != null) {
            listener.onRequestSelfResumeInfo(resume != null ? RES_OK : RES_NO_SERVER, resume);
        }
    }

    /** The cities where most jobs are offered: only the server knows them. */
    public void fetchHotCities(OutletServiceManager.ResponseListener listener) {
        BaseLogger.warn(TAG, "no recruiting server for the hot cities");
        if (listener != null) {
            listener.onFetchHotCities(RES_NO_SERVER, Collections.<HotCityStruct>emptyList());
        }
    }

    /** The daily log-in report: there is no server to take it. */
    public void reportLogin(OutletServiceManager.ResultListener listener) {
        if (listener != null) {
            // Always false, since nothing is sent.
            listener.onResult(false);
        }
    }

    /** The jobs an enterprise offers: only the server knows them. */
    public void pullJobsByEnterprise(long entId, JobsListener listener) {
        BaseLogger.warn(TAG, "no recruiting server for the jobs of enterprise " + entId);
        if (listener != null) {
            listener.onJobsPulled(RES_NO_SERVER, Collections.<RecruitPositionInfoBrief_v2>emptyList());
        }
    }

    /**
     * The jobs matching the home screen's filter (condition codes to values), wanted job types and
     * place (null: anywhere): only the server knows them.
     */
    public void pullPositionList(RecruitLocation.ZoneInfo location, Map<Short, Integer> filter,
            List<Integer> jobTypes, JobsListener listener) {
        BaseLogger.warn(TAG, "no recruiting server for the job list, filter " + filter + " types " + jobTypes
                + " at " + location);
        if (listener != null) {
            listener.onJobsPulled(RES_NO_SERVER, Collections.<RecruitPositionInfoBrief_v2>emptyList());
        }
    }
}
