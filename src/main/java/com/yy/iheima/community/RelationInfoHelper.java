/*
 * Keeps a per-uid summary (a career or education line), a gender and a fetch time, in a memory
 * cache backed by a content provider. getInfo answers from the cache and queues network requests.
 * Requests made within 500 ms are batched: InfoFetchTask calls fetchPendingFromNetwork, which
 * swaps out the pending listener map and calls RelationLet.fetchEcInfos. UserInfoFetchCallback
 * later fills the cache, notifies the listeners and, through InfoListPoster, calls saveInfosToDb.
 * The static builders turn work, education and business card data into the summary text.
 */
package com.yy.iheima.community;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.RelationContactDao;
import com.yy.iheima.util.StringUtils;
import com.yy.sdk.module.relationship.data.EducationStruct;
import com.yy.sdk.module.relationship.data.ExperienceHolder;
import com.yy.sdk.module.relationship.data.WorkExperienceStruct;
import com.yy.sdk.outlet.RelationLet;
import com.yy.sdk.protocol.relationship.ECInfoVer;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.content.RelationProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RelationInfoHelper {
    private static final String TAG = "RelationInfoHelper";
    private static RelationInfoHelper instance;

    /**
     * Eight hours, which is 28,800,000 ms. A cached entry older than this is still returned but
     * also refreshed from the network.
     */
    private static final long ASSURE_EXPIRE = 1000 * 60 * 60 * 8;

    public static class RelationInfo {
        public int uid;
        public String sum;
        public long time;
        public String gender;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("uid: ").append(uid);
            sb.append(" time: ").append(time);
            if (sum != null) {
                sb.append(" sum: ").append(sum);
            }
            if (gender != null) {
                sb.append(" gender: ").append(gender);
            }
            return sb.toString();
        }
    }

    /**
     * Maps uid to its latest RelationInfo. Reads in getCachedInfo lock on this map.
     */
    HashMap<Integer, RelationInfo> infoCache = new HashMap<Integer, RelationInfo>();

    /**
     * Holds listeners waiting for each uid. It is changed under the instance lock and replaced
     * with a new map each time a batch is sent.
     */
    Map<Integer, Set<InfoListener>> pendingCallbacks = new HashMap<Integer, Set<InfoListener>>();
    /**
     * Bound to the main looper, so the delayed batch fetch runs on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private Runnable fetchRunnable = new InfoFetchTask(this);

    /**
     * Creates the single instance lazily. The second null check, made under the class lock, stops
     * two threads from each creating one.
     */
    public static RelationInfoHelper getInstance() {
        if (instance == null) {
            synchronized (RelationInfoHelper.class) {
                if (instance == null) {
                    instance = new RelationInfoHelper();
                }
            }
        }
        return instance;
    }

    public interface InfoListener {
        void onInfoReady(RelationInfo info);
    }

    public RelationInfo getCachedInfo(int uid) {
        synchronized (infoCache) {
            return infoCache.get(uid);
        }
    }

    /**
     * Always returns the cached value at once, which may be null. Only a non-null listener starts
     * any loading. For example, an entry fetched 9 hours ago (32,400,000 ms > 28,800,000) is
     * returned and also queued for a network refresh, while one fetched 1 hour ago is only
     * returned.
     */
    public RelationInfo getInfo(int uid, InfoListener listener) {
        RelationInfo cache = getCachedInfo(uid);
        if (listener != null) {
            if (cache == null) {
                // A cache miss posts a LazyAdapter to the main handler with this uid and listener.
                ThreadUtil.getMainHandler().post(new LazyAdapter(this, uid, listener));
            } else if (System.currentTimeMillis() - cache.time > ASSURE_EXPIRE) {
                // 缓存已过期，仍返回缓存，同时从网络刷新
                requestFromNetwork(uid, listener);
            } else {
                Log.d(TAG, "return cache " + cache);
            }
        }
        return cache;
    }

    /**
     * A null sum or uid 0 is ignored. A cached entry is changed in place and a VipTrialCallback is
     * posted only when the text differs. An uncached uid posts a ContactCacheManager with the sum.
     */
    public void updateSum(int uid, String sum) {
        if (sum == null || uid == 0) {
            return;
        }
        RelationInfo cache = getCachedInfo(uid);
        if (cache != null) {
            if (cache.sum == null || sum == null || !cache.sum.equals(sum)) {
                cache.sum = sum;
                ThreadUtil.getMainHandler().post(new VipTrialCallback(this, cache));
            }
        } else {
            ThreadUtil.getMainHandler().post(new ContactCacheManager(this, uid, sum));
        }
    }

    /**
     * Adds the listener to the uid's set, so a listener that repeats for the same uid is kept
     * once, then restarts the 500 ms timer. With requests at 0 ms and 300 ms, one fetch runs at
     * 800 ms for both uids.
     */
    final void requestFromNetwork(int uid, InfoListener listener) {
        Log.d(TAG, "reqFetchFromNetwork " + uid);
        synchronized (this) {
            Set<InfoListener> callbacks = pendingCallbacks.get(uid);
            if (callbacks == null) {
                callbacks = new HashSet<InfoListener>();
                pendingCallbacks.put(uid, callbacks);
            }
            callbacks.add(listener);
        }
        handler.removeCallbacks(fetchRunnable);
        handler.postDelayed(fetchRunnable, 500);
    }

    /**
     * Reads the first provider row for the uid, with data1 as the summary, data2 as the gender and
     * data3 as the time. It returns null when there is no row or no cursor.
     */
    final RelationInfo loadInfoFromDb(int uid) {
        RelationInfo info = null;
        ContentResolver cr = MyApplication.getAppContext().getContentResolver();
        String[] projection = {
        "uid", "data1", "data2",
                "data3" };
        Cursor cursor = cr.query(RelationProvider.CONTENT_URI, projection,
                "uid = ?", new String[] { String.valueOf(uid) }, null);
        if (cursor != null) {
            int sumIndex = cursor.getColumnIndex("data1");
            int genderIndex = cursor.getColumnIndex("data2");
            int timeIndex = cursor.getColumnIndex("data3");
            if (cursor.moveToFirst()) {
                info = new RelationInfo();
                info.uid = uid;
                info.sum = cursor.getString(sumIndex);
                info.gender = cursor.getString(genderIndex);
                String timeStr = cursor.getString(timeIndex);
                // If the stored time cannot be parsed, time stays 0. Such an entry counts as older
                // than eight hours in getInfo and is refreshed.
                try {
                    info.time = Long.valueOf(timeStr);
                } catch (Exception e) {
                    Log.w(TAG, "bad db time for " + uid);
                }
            }
            cursor.close();
        }
        return info;
    }

    /**
     * Writes one row per info with type 100 and data_id 0. The time is stored as a decimal string,
     * which loadInfoFromDb reads back with Long.valueOf.
     */
    void saveInfosToDb(List<RelationInfo> relationInfos) {
        ContentValues[] valuess = new ContentValues[relationInfos.size()];

        int index = 0;
        for (RelationInfo info : relationInfos) {
            ContentValues values = new ContentValues();
            values.put("data_id", 0);
            values.put("uid", info.uid);
            values.put("type", 100);
            values.put("data1", info.sum);
            values.put("data2", info.gender);
            values.put("data3", String.valueOf(info.time));

            // This key is passed to the provider as one more content value for each row.
            values.put("__sql_insert_or_replace__", true);
            valuess[index] = values;
            ++index;
        }

        ContentResolver cr = MyApplication.getAppContext().getContentResolver();
        int num = cr.bulkInsert(RelationProvider.CONTENT_URI, valuess);
        Log.d(TAG, "saveWorkInfoToDb result: " + num);
    }

    /**
     * Runs from InfoFetchTask. One network call covers every uid queued since the last batch.
     */
    final void fetchPendingFromNetwork() {
        Map<Integer, Set<InfoListener>> copy = null;
        // The map is swapped under the same lock that requestFromNetwork uses. Listeners added
        // during the network call go into the new map and are sent by the next batch.
        synchronized (this) {
            copy = pendingCallbacks;
            pendingCallbacks = new HashMap<Integer, Set<InfoListener>>();
        }

        Log.d(TAG, "getInfoFromNetwork: " + copy.size());
        Map<Integer, ECInfoVer> verMap = new HashMap<Integer, ECInfoVer>();
        Set<Integer> uids = new HashSet<Integer>(copy.keySet());
        for (int uid : uids) {
            // Each uid is sent with a newly constructed ECInfoVer.
            verMap.put(uid, new ECInfoVer());
        }
        // The uid set and the swapped-out listener map both go to ActiveCodeHistoryCallback for
        // the response.
        RelationLet.fetchEcInfos(verMap, new ActiveCodeHistoryCallback(this, uids, copy));
    }

    // 获取gender
    public static final String parseGender(String data2) {
        // Returns null for null input or JSON that fails to parse, and logs the parse failure.
        // Otherwise it returns optString("gender") from the object.
        String gender = null;
        if (data2 != null) {
            try {
                JSONObject obj = new JSONObject(data2);
                gender = obj.optString("gender");
            } catch (JSONException e) {
                Log.e(TAG, "parse json failed:" + data2, e);
            }
        }
        return gender;
    }

    /**
     * Picks a company and position pair and joins them. A current job with a company or position
     * wins. Otherwise, an in-school education, or a business card whose industryId equals "10000",
     * switches to education data: highestEdu is used when edu is null, and the card's industry
     * fields when both are null.
     */
    public static String buildSummary(Context ctx, BusinessCard businessCard,
            WorkExperienceStruct currentWork, EducationStruct edu, EducationStruct highestEdu) {
        String company = "";
        String position = "";
        int myCase = 0;

        if (currentWork != null) {
            company = currentWork.company;
            position = currentWork.position;
        }
        if (!StringUtils.isBlank(company) || !StringUtils.isBlank(position)) {
            // 如果有工作经历
            myCase = 1;
        } else {
            // if edu is in school
            if (!StringUtils.isBlank(company) && !StringUtils.isBlank(position)) {
                myCase = 2;
            } else if (edu != null
                    || (businessCard != null
                            && String.valueOf(10000).equalsIgnoreCase(businessCard.industryId))) {
                // 对于大学生的用户，显示教育经历信息
                myCase = 3;
                if (edu == null) {
                    edu = highestEdu;
                }
                if (edu != null) {
                    // Level 4 and above gives school and faculty, levels 1 and 2 give the school
                    // and eduLevelToString, and any other level gives the school only. For
                    // example, school "X Univ", faculty "Physics", level 5 gives "X Univ |
                    // Physics".
                    byte eduLevel = edu.eduLevel;
                    if (eduLevel >= 4) {
                        company = edu.school;
                        position = edu.faculty;
                    } else if (eduLevel != 1 && eduLevel != 2) {
                        company = edu.school;
                    } else {
                        company = edu.school;
                        position = edu.eduLevelToString(ctx);
                    }
                } else if (businessCard != null) {
                    company = businessCard.industry;
                    position = businessCard.industryDomain;
                }
            }
        }

        // When no job was found and both fields are still blank, the business card's industry and
        // industryDomain fill them.
        if (myCase != 1) {
            if (businessCard != null) {
                if (StringUtils.isBlank(company) && StringUtils.isBlank(position)) {
                    company = businessCard.industry;
                    position = businessCard.industryDomain;
                }
            }
        }

        // Both fields set gives "company | position". Only one set gives that one alone. Neither
        // set gives null.
        String companyPosition = null;
        if (!StringUtils.isBlank(company)) {
            if (StringUtils.isBlank(position)) {
                companyPosition = company;
            } else {
                companyPosition = company + " | " + position;
            }
        } else if (!StringUtils.isBlank(position)) {
            companyPosition = position;
        } else {
            companyPosition = null;
        }

        return companyPosition;

    }

    /**
     * A null holder sends null lists to the struct helpers. The latest job, the in-school
     * education and the highest education are chosen there.
     */
    public static String buildSummaryFromInfo(Context ctx, BusinessCard businessCard,
            ExperienceHolder holder) {
        List<WorkExperienceStruct> workExperiences = null;
        List<EducationStruct> educations = null;
        if (holder != null) {
            workExperiences = holder.workExperiences;
            educations = holder.educations;
        }
        WorkExperienceStruct currentWork = WorkExperienceStruct
                .getLatestWorkExperience(workExperiences);
        EducationStruct eduNow = EducationStruct.getInSchoolEducation(educations);
        EducationStruct highestEdu = EducationStruct.getHighestEducation(educations);
        return buildSummary(ctx, businessCard, currentWork, eduNow, highestEdu);
    }

    // summary为职业或教育经历
    public static String buildSummaryForContact(Context ctx, ContactInfoStruct contactInfo) {
        // Loads the contact's stored experiences by uid, then builds the summary from them and the
        // contact's business card. A null contact gives null.
        if (contactInfo == null) {
            return null;
        }
        ExperienceHolder holder = RelationContactDao.loadRelationDetails(ctx, contactInfo.uid);
        String summary = buildSummaryFromInfo(ctx, contactInfo.businessCard, holder);
        return summary;
    }

}
