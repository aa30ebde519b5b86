/*
 * Carries one education entry (school, dates, degree level, faculty and major) for a user,
 * converts it to the protocol's EducationInfo, and moves it across Android Parcels. Display
 * helpers build text from the school, faculty and major, plus a localized label for the degree
 * level. Level 10 is handled specially: it hides the faculty in one format and counts as the
 * lowest level when entries are compared. The static list helpers pick either the entry with the
 * highest level or the first one whose end time is zero.
 */
package sg.bigo.drarimex.sdk.module.relationship.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import sg.bigo.drarimex.R;
import sg.bigo.drarimex.sdk.protocol.relationship.EducationInfo;

/** 
 * @ClassName: EducationStruct 
 * @Description: 学业信息
 *
 */
public class EducationStruct implements Parcelable {
	public static final int MIME_TYPE = 1;
	
	public int uid;
	public int dataId;
	public int type;// 0:工作信息 1:学业信息

	// 学校
	public String school;
	// 开始时间
	public int startTime;
	// 结束时间
	public int endTime;
	// 学位
	public byte eduLevel;
	// 院系
	public String faculty;
	// 专业
	public String major;

	public int version;

	public EducationStruct() {
	}
	
	/**
	 * Copies only the education fields, so uid, type and version keep EducationInfo's defaults;
	 * educationToEducationInfo below copies the same fields.
	 */
	public static EducationInfo transToEducationInfo(EducationStruct data) {
		EducationInfo info = new EducationInfo();
		info.dataId = data.dataId;
		info.eduLevel = data.eduLevel;
		info.startTime = data.startTime;
		info.endTime = data.endTime;
		info.school = data.school;
		info.faculty = data.faculty;
		info.major = data.major;
		return info;
	}

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<EducationStruct> CREATOR = new EducationCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor field by field;
		// reordering either side shifts every later value.
		dest.writeInt(uid);
		dest.writeInt(dataId);
		dest.writeInt(type);
		dest.writeString(school);
		dest.writeInt(startTime);
		dest.writeInt(endTime);
		dest.writeByte(eduLevel);
		dest.writeString(faculty);
		dest.writeString(major);
		dest.writeInt(version);
	}

    public static EducationInfo educationToEducationInfo(EducationStruct data) {
        EducationInfo info = new EducationInfo();
        info.dataId = data.dataId;
        info.eduLevel = data.eduLevel;
        info.startTime = data.startTime;
        info.endTime = data.endTime;
        info.school = data.school;
        info.faculty = data.faculty;
        info.major = data.major;
        return info;
    }

	public EducationStruct(Parcel src) {
		uid = src.readInt();
		dataId = src.readInt();
		type = src.readInt();
		school = src.readString();
		startTime = src.readInt();
		endTime = src.readInt();
		eduLevel = src.readByte();
		faculty = src.readString();
		major = src.readString();
		version = src.readInt();
	}
	
	/**
	 * 学校 | 院系
	 */
	public String formatSchoolAndFaculty() {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(school)) {
			sb.append(school);
		}
		// Level 10 drops the faculty, so school "A" with faculty "B" gives "A | B" normally but
		// just "A" at level 10; the separator is added only when both parts are present.
		if (eduLevel != 10) {
			if (!TextUtils.isEmpty(faculty)) {
				if (sb.length() > 0) {
					sb.append(" | ");
				}
				sb.append(faculty);
			}
		}
		return sb.toString();
	}

	/**
	 * 学校 | 院系.学位
	 * @param context
	 * @return
	 */
	public String formatSchoolAndFacultyWithEduLevel(Context context) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(school)) {
			sb.append(school);
		}
		if (!TextUtils.isEmpty(faculty)) {
			if (sb.length() > 0) {
				sb.append(" | ");
			}
			// The level label follows a dot whenever a faculty exists; for a level with no label
			// the text ends in a bare dot, as in "A | B.".
			sb.append(faculty).append(".").append(
					eduLevelToString(context));
		}
		return sb.toString();
	}

    /**
     * 专业 学位
     * @param context
     * @return
     */
    public String formatEduLevelAndMajor(Context context) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(major)) {
            sb.append(major);
            // This check always passes because a non-empty major was just appended, so major "X"
            // yields "X " followed by the level label.
            if (sb.length() > 0) {
                sb.append(" ");
            }
        }
        sb.append(eduLevelToString(context));
        return sb.toString();
    }

	/**
	 * 学位id --- >学位字符串
	 * 
	 * @param context
	 * @return
	 */
	public String eduLevelToString(Context context) {
		return eduLevelToString(context, eduLevel);
	}
	
    public static String eduLevelToString(Context context, int eduLevel) {
        String school = "";
        // Levels 1 to 7 map to their matching string resources and 10 maps to the level_8
        // resource; any other value, including 0, returns an empty string.
        switch (eduLevel) {
        case 1:
            school = context
                    .getString(R.string.xhalo_relation_education_level_1);
            break;
        case 2:
            school = context
                    .getString(R.string.xhalo_relation_education_level_2);
            break;
        case 3:
            school = context
                    .getString(R.string.xhalo_relation_education_level_3);
            break;
        case 4:
            school = context
                    .getString(R.string.xhalo_relation_education_level_4);
            break;
        case 5:
            school = context
                    .getString(R.string.xhalo_relation_education_level_5);
            break;
        case 6:
            school = context
                    .getString(R.string.xhalo_relation_education_level_6);
            break;
        case 7:
            school = context
                    .getString(R.string.xhalo_relation_education_level_7);
            break;
        case 10:
            school = context
                    .getString(R.string.xhalo_relation_education_level_8);
            break;
        }
        return school;
    }

	/**
	 * 比较两条教育背景的学位
	 * 
	 * @param e1
	 * @param e2
	 * @return
	 */
	public static int compareEduLevel(EducationStruct e1, EducationStruct e2) {
		byte level1 = e1.eduLevel;
		byte level2 = e2.eduLevel;
		// 学位值10按0参与比较
		if (level1 == 10) {
			level1 = 0;
		}
		if (level2 == 10) {
			level2 = 0;
		}
		return level1 - level2;
	}

	/**
	 * 取最高学历的
	 * @param eduList
	 * @return
	 */
	public static EducationStruct getHighestEducation(
			List<EducationStruct> eduList) {
		EducationStruct highestEdu = null;
		if (eduList != null) {
			for (EducationStruct data : eduList) {
				if (highestEdu == null) {
					highestEdu = data;
				} else {
					// The strictly-greater test keeps the earliest entry among equal top levels; a
					// null or empty list returns null.
					if (compareEduLevel(data, highestEdu) > 0) {
						highestEdu = data;
					}
				}
			}
		}
		return highestEdu;
	}

    /**
     * 获取在校学业
     * @param eduList
     * @return
     */
    public static EducationStruct getInSchoolEducation(
            List<EducationStruct> eduList) {
        if (eduList != null) {
            for (EducationStruct data : eduList) {
                // An end time of zero is taken as still studying; the first such entry in list
                // order is returned, or null if none matches.
                if (data.endTime == 0) {
                    return data;
                }
            }
        }
        return null;
    }
}
