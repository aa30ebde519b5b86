/*
 * Handles the user-info response for one batch of uids. For each uid, it builds the business card,
 * the latest job and the education choices, turns them into a summary and gender, and caches the
 * result. Each waiting listener is called with that result. The whole batch is then posted to the
 * main handler for saving to the database.
 */
package com.yy.iheima.community;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.yy.iheima.MyApplication;
import com.yy.iheima.community.RelationInfoHelper.InfoListener;
import com.yy.iheima.community.RelationInfoHelper.RelationInfo;
import com.yy.iheima.contacts.BusinessCard;
import com.yy.iheima.content.RelationContactDao;
import com.yy.sdk.module.app.UserInfoCallback;
import com.yy.sdk.module.relationship.data.EducationStruct;
import com.yy.sdk.module.relationship.data.WorkExperienceStruct;
import com.yy.sdk.protocol.relationship.CareerInfo;
import com.yy.sdk.protocol.relationship.CareerInfoPack;
import com.yy.sdk.protocol.relationship.EduInfoPack;
import com.yy.sdk.protocol.relationship.EducationInfo;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UserInfoFetchCallback implements UserInfoCallback {
    final ActiveCodeHistoryCallback outer;
    /**
     * Raw maps keyed by uid. The instanceof checks below skip a uid that has no pack or a value of
     * another type.
     */
    final Map careerPacks;
    final Map eduPacks;

    UserInfoFetchCallback(ActiveCodeHistoryCallback outer, Map careerPacks, Map eduPacks) {
        this.outer = outer;
        this.careerPacks = careerPacks;
        this.eduPacks = eduPacks;
    }

    @Override
    public IBinder asBinder() { return null; }

    @Override
    public void onUserInfos(int[] uids, AppUserInfoMap[] maps) throws RemoteException {
        Log.d("RelationInfoHelper", "fetchUserInfosNoDb success maps:" + maps.length);
        List<RelationInfo> relationInfos = new ArrayList<RelationInfo>();
        String cuId = String.valueOf(10000);
        for (int i = 0; i < uids.length; i++) {
            int uid = uids[i];
            BusinessCard card = null;
            if (maps[i] != null) {
                String data6 = maps[i].infos.get("data6");
                if (!TextUtils.isEmpty(data6)) {
                    // Field "data6" holds the business card data. A missing or empty value leaves
                    // card null.
                    card = new BusinessCard(data6);
                }
            }
            WorkExperienceStruct latestWorkExperience = null;
            EducationStruct inSchoolEdu = null;
            EducationStruct highsetEdu = null;
            Object cp = careerPacks.get(uid);
            if (cp instanceof CareerInfoPack) {
                CareerInfoPack cpack = (CareerInfoPack) cp;
                List<WorkExperienceStruct> workExperiences = new ArrayList<WorkExperienceStruct>(
                        cpack.careerInfos.size());
                for (CareerInfo cinfo : cpack.careerInfos) {
                    WorkExperienceStruct wes = RelationContactDao.workExperienceFromInfo(uid, cinfo);
                    workExperiences.add(wes);
                }
                latestWorkExperience = WorkExperienceStruct.getLatestWorkExperience(workExperiences);
            }
            Object ep = eduPacks.get(uid);
            if (ep instanceof EduInfoPack) {
                EduInfoPack epack = (EduInfoPack) ep;
                List<EducationStruct> educations = new ArrayList<EducationStruct>(epack.eduInfos.size());
                for (EducationInfo einfo : epack.eduInfos) {
                    EducationStruct es = RelationContactDao.educationFromInfo(uid, einfo);
                    educations.add(es);
                }
                inSchoolEdu = EducationStruct.getInSchoolEducation(educations);
                highsetEdu = EducationStruct.getHighestEducation(educations);
            }
            String sum = RelationInfoHelper.buildSummary(MyApplication.getAppContext(),
                    card, latestWorkExperience, inSchoolEdu, highsetEdu);
            String gender = null;
            if (maps[i] != null) {
                String data2 = maps[i].infos.get("data2");
                gender = RelationInfoHelper.parseGender(data2);
            }
            RelationInfo info = new RelationInfo();
            // The fetch time is now, so the entry counts as fresh in getInfo for the next eight
            // hours.
            info.time = System.currentTimeMillis();
            info.uid = uid;
            info.sum = sum;
            info.gender = gender;
            Log.d("RelationInfoHelper", "get info " + info);
            // The listener set is removed before the cache write. The cache is written before the
            // listeners run, so a listener that reads getCachedInfo sees the new entry. Each
            // listener for the uid gets the same RelationInfo instance once.
            Set<InfoListener> callbacks = outer.pendingCallbacks.remove(uid);
            outer.outer.infoCache.put(uid, info);
            if (callbacks != null) {
                for (InfoListener cb : callbacks) {
                    cb.onInfoReady(info);
                }
            }
            relationInfos.add(info);
        }
        // Only a non-empty batch is saved, through InfoListPoster on the main handler.
        if (relationInfos.size() > 0) {
            ThreadUtil.getMainHandler().post(new InfoListPoster(this, relationInfos));
        }
    }

    @Override
    public void onFetchFailed(int reason) throws RemoteException {
        // Every listener still waiting in this batch's map is dropped without a callback; a later
        // getInfo call can queue it again.
        outer.pendingCallbacks.clear();
    }
}
