/*
 * Stores relation data from protocol responses through RelationContactDao and the relation content
 * provider, using the Context given at construction. Work-experience and education saves take
 * three forms: whole responses, per-user maps and single items. Only the map saves and the two
 * deletes send a NOTIFY_PERSONAL_INFO_MODIFIED broadcast, with an extra of 1 after a save and 0
 * after a delete. The three apply methods store pages of SNS contacts keyed by discoverType. A
 * page whose startNum is 0 first deletes earlier rows for that type.
 */
package com.yy.sdk.module.relationship;

import android.content.Context;
import android.content.Intent;

import com.yy.iheima.content.RelationContactDao;
import com.yy.sdk.module.relationship.data.EducationStruct;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;
import com.yy.sdk.module.relationship.data.WorkExperienceStruct;
import com.yy.sdk.protocol.relationship.CareerInfo;
import com.yy.sdk.protocol.relationship.CareerInfoListResponse;
import com.yy.sdk.protocol.relationship.DiscoverFetchPacket;
import com.yy.sdk.protocol.relationship.DiscoverFetchRequest;
import com.yy.sdk.protocol.relationship.DiscoverRequestPacket;
import com.yy.sdk.protocol.relationship.EducationInfo;
import com.yy.sdk.protocol.relationship.EducationInfoRes;
import com.yy.yymeet.content.RelationProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelationDataWriter {
    private final Context context;

    public RelationDataWriter(Context appContext) {
        this.context = appContext;
    }

    /**
     * A null response writes nothing. A response whose careers list is null still calls
     * saveWorkExperiences, with an empty list. Every career is converted with the response's uid,
     * so all rows in one call belong to one user.
     */
    public void saveWorkExperiences(CareerInfoListResponse resp) {
        if (resp != null) {
            List<WorkExperienceStruct> workExperiences = new ArrayList();
            if (resp.careers != null) {
                int n = resp.careers.size();
                for (int i = 0; i < n; i++) {
                    workExperiences.add(toWorkExperience(resp.uid, resp.careers.get(i)));
                }
            }
            RelationContactDao.saveWorkExperiences(this.context, workExperiences);
        }
    }

    /**
     * Every work-experience conversion in this class goes through here, so all of them use the
     * same DAO mapping from CareerInfo to stored struct.
     */
    private WorkExperienceStruct toWorkExperience(int uid, CareerInfo info) {
        return RelationContactDao.workExperienceFromInfo(uid, info);
    }

    /**
     * Behaves like saveWorkExperiences for education. A null response is skipped, and a null
     * educations list yields an empty save under the response's uid.
     */
    public void saveEducations(EducationInfoRes resp) {
        if (resp != null) {
            List<EducationStruct> educations = new ArrayList();
            if (resp.educations != null) {
                int n = resp.educations.size();
                for (int i = 0; i < n; i++) {
                    educations.add(toEducation(resp.uid, resp.educations.get(i)));
                }
            }
            RelationContactDao.saveEducations(this.context, educations);
        }
    }

    private EducationStruct toEducation(int uid, EducationInfo info) {
        return RelationContactDao.educationFromInfo(uid, info);
    }

    /**
     * Map keys are ignored; only the values are converted, all under the given uid. A null map
     * skips both the save and the broadcast, but an empty map still saves an empty list and
     * broadcasts.
     */
    public void saveWorkExperienceMap(int uid, Map<Integer, CareerInfo> careers) {
        if (careers != null) {
            List<WorkExperienceStruct> workExperiences = new ArrayList();
            for (Map.Entry<Integer, CareerInfo> entry : careers.entrySet()) {
                workExperiences.add(toWorkExperience(uid, entry.getValue()));
            }
            RelationContactDao.saveWorkExperiences(this.context, workExperiences);
            // Here the extra key_personal_work_exp_modified is set to 1 for a save;
            // deleteWorkExperiences sends 0 under the same key.
            Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_MODIFIED");
            intent.putExtra("key_personal_work_exp_modified", 1);
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * The broadcast is sent after the DAO delete returns, whether or not a row with this dataId
     * existed.
     */
    public void deleteWorkExperiences(int dataId) {
        RelationContactDao.deleteWorkExperience(this.context, dataId);
        Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_MODIFIED");
        intent.putExtra("key_personal_work_exp_modified", 0);
        this.context.sendBroadcast(intent);
    }

    /**
     * One converted item is wrapped in a list of capacity 1 so the list-based DAO call can be
     * reused. A null careerInfo does nothing, and no broadcast is sent in either case.
     */
    public void saveWorkExperience(int uid, CareerInfo careerInfo) {
        if (careerInfo != null) {
            WorkExperienceStruct struct = toWorkExperience(uid, careerInfo);
            List<WorkExperienceStruct> workExperiences = new ArrayList(1);
            workExperiences.add(struct);
            RelationContactDao.saveWorkExperiences(this.context, workExperiences);
        }
    }

    /**
     * Single-item save sends no broadcast, like saveWorkExperience.
     */
    public void saveEducation(int uid, EducationInfo educationInfo) {
        if (educationInfo != null) {
            List<EducationStruct> educations = new ArrayList(1);
            educations.add(toEducation(uid, educationInfo));
            RelationContactDao.saveEducations(this.context, educations);
        }
    }

    /**
     * Mirrors saveWorkExperienceMap for education: keys are ignored, values are converted under
     * uid, and the broadcast uses key_personal_work_edu_modified set to 1.
     */
    public void saveEducationMap(int uid, Map<Integer, EducationInfo> educations) {
        if (educations != null) {
            List<EducationStruct> educationStructs = new ArrayList();
            for (Map.Entry<Integer, EducationInfo> entry : educations.entrySet()) {
                educationStructs.add(toEducation(uid, entry.getValue()));
            }
            RelationContactDao.saveEducations(this.context, educationStructs);
            Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_MODIFIED");
            intent.putExtra("key_personal_work_edu_modified", 1);
            this.context.sendBroadcast(intent);
        }
    }

    /**
     * Mirrors deleteWorkExperiences but reports the change under the education key with value 0.
     */
    public void deleteEducations(int dataId) {
        RelationContactDao.deleteEducation(this.context, dataId);
        Intent intent = new Intent("com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_MODIFIED");
        intent.putExtra("key_personal_work_edu_modified", 0);
        this.context.sendBroadcast(intent);
    }

    /**
     * Converts and stores one education under uid as a one-element list. A null educationInfo
     * writes nothing.
     */
    public void saveEducation(int uid, int dataSource, EducationInfo educationInfo) {
        if (educationInfo != null) {
            EducationStruct struct = toEducation(uid, educationInfo);
            List<EducationStruct> educations = new ArrayList(1);
            educations.add(struct);
            RelationContactDao.saveEducations(this.context, educations);
        }
    }

    /**
     * Only the first page (startNum 0) has any effect. It deletes every stored SNS contact whose
     * data_id equals the packet's discoverType, then saves the new list if it is non-empty. Pages
     * with any other startNum leave storage unchanged. struct must not be null on the first page,
     * because its size is read.
     */
    public void applyContactDelete(Context context, List<RelationSnsContactStruct> struct, DiscoverRequestPacket pkt) {
        if (pkt.startNum == 0) {
            // The selection is built by concatenation with no arguments array. For a discoverType
            // of 3, the clause is data_id = 3.
            context.getContentResolver().delete(RelationProvider.SNS_CONTACT_URI, "data_id = " + (int) pkt.discoverType, null);
            if (struct.size() > 0) {
                RelationContactDao.saveSnsContacts(context, struct, pkt.discoverType);
            }
        }
    }

    /**
     * struct must not be null, because its size is read on every page.
     */
    public void applyDailyOldContacts(Context context, List<RelationSnsContactStruct> struct, DiscoverFetchPacket pkt) {
        // Only the first page clears the previously stored contacts.
        if (pkt.startNum == 0) {
            // The delete is narrowed to rows with daily_new = 0, so daily-new rows of the same
            // type survive. For example, discoverType 2 gives data_id = 2 and daily_new = 0.
            context.getContentResolver().delete(RelationProvider.SNS_CONTACT_URI, "data_id = " + (int) pkt.discoverType + " and " + "daily_new" + " = 0", null);
        }
        // Unlike applyContactDelete, pages after the first are saved too, without any delete.
        if (struct.size() > 0) {
            RelationContactDao.saveSnsContacts(context, struct, pkt.discoverType);
        }
    }

    /**
     * Counterpart of applyDailyOldContacts for rows with daily_new = 1, taking a
     * DiscoverFetchRequest. Each first page clears only its own half of the type's rows, and later
     * non-empty pages are saved without a delete.
     */
    public void applyDailyNewContacts(Context context, List<RelationSnsContactStruct> struct, DiscoverFetchRequest pkt) {
        if (pkt.startNum == 0) {
            context.getContentResolver().delete(RelationProvider.SNS_CONTACT_URI, "data_id = " + (int) pkt.discoverType + " and " + "daily_new" + " = 1", null);
        }
        if (struct.size() > 0) {
            RelationContactDao.saveSnsContacts(context, struct, pkt.discoverType);
        }
    }
}
