/*
 * Holds one education record that crosses process boundaries as a Parcelable and converts to the
 * protocol's EducationInfo. The Parcel constructor and writeToParcel share one field order, so a
 * field added to one must go at the same place in the other. The format methods build display text
 * from school, faculty, major and a level string taken from app resources. The static helpers pick
 * one record from a list, treating level 10 as 0 when ranking.
 */
package com.yy.sdk.module.relationship.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.R;
import com.yy.sdk.protocol.relationship.EducationInfo;

import java.util.Iterator;
import java.util.List;

public class EducationStruct implements Parcelable {

    public static final int MIME_TYPE = 1;
    public int dataId;
    public int uid;
    public int startTime;
    public int endTime;
    /**
     * Codes 1 to 7 and 10 map to display strings; any other value, including the default 0, maps
     * to "".
     */
    public byte eduLevel;
    public String faculty;
    public String major;
    public String school;
    public int type;
    public int version;

    public static final Creator<EducationStruct> CREATOR = new EducationStructCreator();

    public EducationStruct() {}

    /**
     * Reads ten values in exactly the order writeToParcel writes them.
     */
    public EducationStruct(Parcel in) {
        this.uid = in.readInt();
        this.dataId = in.readInt();
        this.type = in.readInt();
        this.school = in.readString();
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.eduLevel = in.readByte();
        this.faculty = in.readString();
        this.major = in.readString();
        this.version = in.readInt();
    }

    /**
     * Copies the seven education fields; uid, type and version are not carried over. es must be
     * non-null.
     */
    public static EducationInfo transToEducationInfo(EducationStruct es) {
        EducationInfo eduinfo = new EducationInfo();
        eduinfo.dataId = es.dataId;
        eduinfo.eduLevel = es.eduLevel;
        eduinfo.startTime = es.startTime;
        eduinfo.endTime = es.endTime;
        eduinfo.school = es.school;
        eduinfo.faculty = es.faculty;
        eduinfo.major = es.major;

        return eduinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.dataId);
        dest.writeInt(this.type);
        dest.writeString(this.school);
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeByte(this.eduLevel);
        dest.writeString(this.faculty);
        dest.writeString(this.major);
        dest.writeInt(this.version);
    }

    /**
     * Copies the same fields as transToEducationInfo.
     */
    public static EducationInfo educationToEducationInfo(EducationStruct es) {
        EducationInfo ei = new EducationInfo();
        ei.dataId = es.dataId;
        ei.eduLevel = es.eduLevel;
        ei.startTime = es.startTime;
        ei.endTime = es.endTime;
        ei.school = es.school;
        ei.faculty = es.faculty;
        ei.major = es.major;
        return ei;
    }

    /**
     * 返回:学校和专业, 或者其一
     */
    public String formatSchoolAndFaculty() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.school)) {
            sb.append(this.school);
        }
        // Level 10 hides the faculty. With school "A", faculty "B" and level 3 the result is "A |
        // B", but with level 10 it is "A". The separator appears only when both parts are present.
        if (this.eduLevel != 10 && !TextUtils.isEmpty(this.faculty)) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(this.faculty);
        }
        return sb.toString();
    }

    /**
     * Unlike formatSchoolAndFaculty, level 10 is not excluded here. The level text follows the
     * faculty after a dot, as in "A | B.<level>". An unmapped level leaves a trailing dot, and
     * without a faculty no level is shown.
     */
    public String formatSchoolAndFacultyWithEduLevel(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.school)) {
            sb.append(this.school);
        }
        if (!TextUtils.isEmpty(this.faculty)) {
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(this.faculty);
            sb.append(".");
            sb.append(eduLevelToString(context));
        }
        return sb.toString();
    }

    /**
     * Gives the major, a space, then the level text. Without a major it gives just the level text,
     * and with an unmapped level as well the result is "".
     */
    public String formatEduLevelAndMajor(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.major)) {
            sb.append(this.major);
            if (sb.length() > 0) {
                sb.append(" ");
            }
        }
        sb.append(this.eduLevelToString(context));
        return sb.toString();
    }

    public String eduLevelToString(Context context) {
        return eduLevelToString(context, this.eduLevel);
    }

    /**
     * Code 10 maps to the level_8 resource; any unlisted code returns "" rather than failing.
     */
    public static String eduLevelToString(Context context, int eduLevel) {
        switch (eduLevel) {
            case 1:
                return context.getString(R.string.relation_education_level_1);
            case 2:
                return context.getString(R.string.relation_education_level_2);
            case 3:
                return context.getString(R.string.relation_education_level_3);
            case 4:
                return context.getString(R.string.relation_education_level_4);
            case 5:
                return context.getString(R.string.relation_education_level_5);
            case 6:
                return context.getString(R.string.relation_education_level_6);
            case 7:
                return context.getString(R.string.relation_education_level_7);
            case 10:
                return context.getString(R.string.relation_education_level_8);
            default:
                return "";
        }
    }

    /**
     * Level 10 counts as 0, so it ranks below level 1. A positive result means lhs is higher: lhs
     * 3 and rhs 10 give 3 - 0 = 3.
     */
    public static int compareEduLevel(EducationStruct lhs, EducationStruct rhs) {
        byte l = lhs.eduLevel;
        byte r = rhs.eduLevel;
        if (l == 10) {
            l = 0;
        }
        if (r == 10) {
            r = 0;
        }
        return l - r;
    }

    /**
     * Returns the first record whose endTime is 0. Returns null for a null list or when no record
     * matches.
     */
    public static EducationStruct getInSchoolEducation(List<EducationStruct> educations) {
        if (educations == null) {
            return null;
        }
        for (EducationStruct es : educations) {
            if (es.endTime == 0) {
                return es;
            }
        }
        return null;
    }

    /**
     * The current pick is replaced only on a strictly higher level, so on a tie the earliest
     * record wins. Returns null for a null or empty list.
     */
    public static EducationStruct getHighestEducation(List<EducationStruct> educations) {
        EducationStruct hes = null;
        if (educations != null) {
            for (EducationStruct es : educations) {
                if (hes == null) {
                    hes = es;
                } else {
                    if (compareEduLevel(es, hes) > 0)
                        hes = es;
                }
            }
        }
        return hes;
    }
}
