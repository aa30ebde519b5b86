package com.yy.sdk.module.relationship.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collection;

import com.yy.sdk.protocol.relationship.CareerInfo;

/**
 * @ClassName: WorkExperienceStruct
 * @Description: 工作信息
 */
public class WorkExperienceStruct implements Parcelable {
    public static final int MIME_TYPE = 0;

    public int uid;
    public int dataId;
    public int type;// 0:工作信息 1:学业信息
    public String company;// 公司
    public String department;// 部门
    public String position;// 职位
    public int startTime;
    public int endTime;// 结束时间
    public WorkExperienceStruct() {
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<WorkExperienceStruct> CREATOR = new WorkExperienceStructCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(dataId);
        dest.writeInt(type);
        dest.writeString(company);
        dest.writeString(department);
        dest.writeString(position);
        dest.writeInt(startTime);
        dest.writeInt(endTime);
    }

    /**
     * Only the career fields are copied; uid and type stay behind.
     */
    public static CareerInfo workExperienceToCareerInfo(WorkExperienceStruct data) {

        CareerInfo info = new CareerInfo();
        info.dataId = data.dataId;
        info.startTime = data.startTime;
        info.endTime = data.endTime;
        info.company = data.company;
        info.department = data.department;
        info.position = data.position;
        return info;
    }

    /**
     * Reads in the same order writeToParcel writes: uid, dataId, type, company, department,
     * position, startTime, endTime.
     */
    public WorkExperienceStruct(Parcel src) {
        uid = src.readInt();
        dataId = src.readInt();
        type = src.readInt();
        company = src.readString();
        department = src.readString();
        position = src.readString();
        startTime = src.readInt();
        endTime = src.readInt();
    }

    /**
     * 职位|部门
     */
    public String formatPositionAndDepartMent() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(position)) {
            sb.append(position);
        }
        if (!TextUtils.isEmpty(department)) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(department);
        }
        return sb.toString();
    }

    /**
     * 公司|职位
     */
    public String formatCompanyAndPosition() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(company)) {
            sb.append(company);
        }

        if (!TextUtils.isEmpty(position)) {
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append(position);
        }
        return sb.toString();
    }

    public String formatCompanyAndDepartment() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(company)) {
            sb.append(company);
        }

        if (!TextUtils.isEmpty(department)) {
            if (sb.length() > 0) {
                // This format uses " | " with spaces, while the position formats above use a bare
                // "|".
                sb.append(" | ");
            }
            sb.append(department);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(" uid:").append(uid).append(" dataId:").append(dataId)
                .append(" type:").append(type)
                .append(" company:").append(company)
                .append(" department:").append(department)
                .append(" position:").append(position)
                .append(" endTime:").append(endTime)
                .append(" startTime:").append(startTime);
        return sb.toString();
    }

    /**
     * 获取最近的工作经历
     * 按结束时间的大小比较
     * @param list
     * @return
     */
    public static WorkExperienceStruct getLatestWorkExperience(Collection<WorkExperienceStruct> list) {
        if (list == null) {
            return null;
        }

        WorkExperienceStruct result = null;
        for (WorkExperienceStruct data : list) {
            // The first entry seeds the result, so a non-empty list never returns null.
            if (result == null) {
                result = data;
            }

            // 结束时间为0代表是至今
            if (data.endTime == 0) {
                // An endTime of 0 means up to now and returns at once, ahead of any larger
                // endTime. Otherwise the largest endTime wins, with the earlier entry kept on
                // ties; for example end times 5, 9 and 9 give the first 9.
                return data;
            }

            // 如果data的结束时间大于 result的结束时间,则重新赋值
            if (result.endTime < data.endTime) {
                result = data;
            }
        }

        return result;
    }
}
