package com.yy.sdk.protocol.recruit;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tables of the recruiting screens: the conditions of the job filter (its nine groups: 1
 * work time, 2 welfare, 3 education, 4 experience, 5 salary, 6 age, 7 "more", 0 and 8 kept by
 * the screen), the value ranges behind salary, age, work time and experience, the resume's
 * labels, and the resume's education and job records.
 */
public final class RecruitConstant {

    /**
     * Only tables and helpers; no instances.
     */
    private RecruitConstant() {
    }

    /** One choice of a condition list: its value (an id, bit or packed value) and its label. */
    public static class RecruitCondition {
        /**
         * Examples of packed values. Welfare bits OR together, so 1 | 16 = 17 means the first two
         * benefits. A resume salary of 259 = 1 × 256 + 3 means pay type 1 and salaryRanges[3],
         * 3000 to 5000. A work time of 257 = 1 × 256 + 1 means WORK_TIME_RANGES[1], 4 to 8 hours.
         * A filter salary of 4 means SALARY_RANGES[3].
         */
        public int cdtId;
        public String cdtTip;
        /** On a "more" row: the label chosen in the group it stands for. */
        public String moreCdtSelected;

        public RecruitCondition(int cdtId, String cdtTip) {
            this.cdtId = cdtId;
            this.cdtTip = cdtTip;
        }
    }

    /** A range of values (both ends included). */
    public static class RangeInfo {
        /**
         * Both ends are included, so neighbouring ranges share a bound: 1000 lies in both 0–1000
         * and 1000–2000. The (0, 0) entries mark no limit or not set rather than a real range.
         */
        public final int min;
        public final int max;

        public RangeInfo(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }

    /** What a "more" row shows while its group has no choice. */
    public static final String NO_LIMIT = "不限";

    /** The welfare bits; entry 0 (no limit) is no bit. */
    public static final ArrayList<RecruitCondition> WELFARE_CONDITIONS = list(
            new RecruitCondition(0, NO_LIMIT),
            new RecruitCondition(1, "五险一金"),
            new RecruitCondition(2, "包吃"),
            new RecruitCondition(4, "包住"),
            new RecruitCondition(8, "年底双薪"),
            new RecruitCondition(16, "周末双休"),
            new RecruitCondition(32, "交通补助"),
            new RecruitCondition(64, "加班补助"),
            new RecruitCondition(128, "餐补"),
            new RecruitCondition(256, "话补"),
            new RecruitCondition(512, "房补"));

    /** The welfare tags a job card shows (the same bits). */
    public static final ArrayList<RecruitCondition> conditionList = WELFARE_CONDITIONS;

    /** Monthly salaries (yuan) of the resume (index after pay type 1) and of the filter. */
    public static final List<RangeInfo> salaryRanges = Arrays.asList(
            new RangeInfo(0, 1000),
            new RangeInfo(1000, 2000),
            new RangeInfo(2000, 3000),
            new RangeInfo(3000, 5000),
            new RangeInfo(5000, 8000),
            new RangeInfo(8000, 12000),
            new RangeInfo(12000, 1000000));

    /**
     * This is the same list object as salaryRanges. Both come from Arrays.asList, so entries can
     * be replaced but add and remove throw.
     */
    public static final List<RangeInfo> SALARY_RANGES = salaryRanges;

    /** Ages; index 0 is no limit. */
    public static final List<RangeInfo> AGE_RANGES = Arrays.asList(
            new RangeInfo(0, 0),
            new RangeInfo(16, 20),
            new RangeInfo(20, 25),
            new RangeInfo(25, 30),
            new RangeInfo(30, 40),
            new RangeInfo(40, 50),
            new RangeInfo(50, 100));

    /** Daily hours of part-time work (work time unit 1). */
    public static final List<RangeInfo> WORK_TIME_RANGES = Arrays.asList(
            new RangeInfo(0, 4),
            new RangeInfo(4, 8));

    /** Years of work experience; index 0 is the resume's "not set". */
    public static final List<RangeInfo> workExpRanges = Arrays.asList(
            new RangeInfo(0, 0),
            new RangeInfo(0, 1),
            new RangeInfo(1, 3),
            new RangeInfo(3, 5),
            new RangeInfo(5, 10),
            new RangeInfo(10, 100));

    /** The resume's education levels. */
    public static final ArrayList<RecruitCondition> eduConditions = list(
            new RecruitCondition(1, "初中及以下"),
            new RecruitCondition(2, "高中/中专"),
            new RecruitCondition(3, "大专"),
            new RecruitCondition(4, "本科"),
            new RecruitCondition(5, "硕士及以上"));

    /** The resume's work states. */
    public static final ArrayList<RecruitCondition> statusConditions = list(
            new RecruitCondition(1, "在职"),
            new RecruitCondition(2, "离职"),
            new RecruitCondition(3, "在校"));

    /** The resume's salaries: pay type 1 (monthly) times 256 plus the range index. */
    public static final ArrayList<RecruitCondition> salaryConditions = list(
            new RecruitCondition(256, "1000元以下"),
            new RecruitCondition(257, "1000-2000元"),
            new RecruitCondition(258, "2000-3000元"),
            new RecruitCondition(259, "3000-5000元"),
            new RecruitCondition(260, "5000-8000元"),
            new RecruitCondition(261, "8000-12000元"),
            new RecruitCondition(262, "12000元以上"));

    /** The resume's experience: the index into workExpRanges (13: student or new graduate). */
    public static final ArrayList<RecruitCondition> expConditions = list(
            new RecruitCondition(1, "1年以下"),
            new RecruitCondition(2, "1-3年"),
            new RecruitCondition(3, "3-5年"),
            new RecruitCondition(4, "5-10年"),
            new RecruitCondition(5, "10年以上"),
            new RecruitCondition(13, "在校学生/应届生"));

    /** The conditions of each filter group, by group index (groups 0, 7 and 8 have none here). */
    public static final List<ArrayList<RecruitCondition>> CONDITION_LISTS = Arrays.asList(
            new ArrayList<RecruitCondition>(),
            // 1: work time, unit * 256 + range index (65536: no limit)
            list(new RecruitCondition(65536, NO_LIMIT),
                    new RecruitCondition(0, "全职"),
                    new RecruitCondition(256, "兼职4小时以内"),
                    new RecruitCondition(257, "兼职4-8小时"),
                    new RecruitCondition(512, "实习")),
            WELFARE_CONDITIONS,
            // 3: education level
            list(new RecruitCondition(0, NO_LIMIT),
                    new RecruitCondition(1, "初中及以下"),
                    new RecruitCondition(2, "高中/中专"),
                    new RecruitCondition(3, "大专"),
                    new RecruitCondition(4, "本科"),
                    new RecruitCondition(5, "硕士及以上")),
            // 4: experience, the index into workExpRanges
            list(new RecruitCondition(0, NO_LIMIT),
                    new RecruitCondition(1, "1年以下"),
                    new RecruitCondition(2, "1-3年"),
                    new RecruitCondition(3, "3-5年"),
                    new RecruitCondition(4, "5-10年"),
                    new RecruitCondition(5, "10年以上")),
            // 5: salary, the index into SALARY_RANGES plus 1
            list(new RecruitCondition(0, NO_LIMIT),
                    new RecruitCondition(1, "1000元以下"),
                    new RecruitCondition(2, "1000-2000元"),
                    new RecruitCondition(3, "2000-3000元"),
                    new RecruitCondition(4, "3000-5000元"),
                    new RecruitCondition(5, "5000-8000元"),
                    new RecruitCondition(6, "8000-12000元"),
                    new RecruitCondition(7, "12000元以上")),
            // 6: age, the index into AGE_RANGES
            list(new RecruitCondition(0, NO_LIMIT),
                    new RecruitCondition(1, "16-20岁"),
                    new RecruitCondition(2, "20-25岁"),
                    new RecruitCondition(3, "25-30岁"),
                    new RecruitCondition(4, "30-40岁"),
                    new RecruitCondition(5, "40-50岁"),
                    new RecruitCondition(6, "50岁以上")),
            new ArrayList<RecruitCondition>(),
            new ArrayList<RecruitCondition>());

    /**
     * Copies into a new ArrayList so the result can grow, unlike Arrays.asList. WELFARE_CONDITIONS
     * is still one object shared by conditionList and CONDITION_LISTS index 2, so an edit through
     * any of them shows in all three.
     */
    private static ArrayList<RecruitCondition> list(RecruitCondition... items) {
        return new ArrayList<RecruitCondition>(Arrays.asList(items));
    }

    /**
     * Fills the "more" group: one row per group it gathers (cdtId = that group's index), in the
     * order the filter saves them: education, experience, salary, age, work time, welfare. The
     * labels are distinct, as they key the saved filter.
     */
    public static void fillMoreConditions(List<RecruitCondition> conditions) {
        // tips and groups are paired by index and must keep the same length. For example, i = 4
        // gives a row with cdtId 1, the work time group.
        String[] tips = {"学历", "工作经验", "薪资", "年龄", "工作时间", "福利"};
        int[] groups = {3, 4, 5, 6, 1, 2};
        // Appends without clearing, so calling this twice gives twelve rows with repeated labels.
        for (int i = 0; i < groups.length; i++) {
            RecruitCondition cdt = new RecruitCondition(groups[i], tips[i]);
            cdt.moreCdtSelected = NO_LIMIT;
            conditions.add(cdt);
        }
    }

    /** The distance in metres between two points given in degrees (great circle). */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine on a sphere of radius 6378137 m, the WGS 84 equatorial radius. Arguments are
        // latitude then longitude, in degrees. Example: (0, 0) to (1, 0) is 0.0174533 rad ×
        // 6378137 ≈ 111319 m.
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return s * 6378137.0;
    }

    /** A school of the resume: school, major, degree (an education level) and the years. */
    public static class EduInfo implements Marshallable, Serializable {
        /**
         * Keep this value fixed so that objects serialized earlier still deserialize.
         */
        private static final long serialVersionUID = 1L;

        public String school;
        public String major;
        public int degree;
        public int startYear;
        public int endYear;

        /**
         * A missing key yields "" for strings and 0 for ints, as does a degree that is not a
         * number. The keys "start" and "end" must match genJSonObject.
         */
        public static EduInfo parseJsonObject(JSONObject json) {
            EduInfo info = new EduInfo();
            info.school = json.optString("school");
            info.major = json.optString("major");
            info.degree = json.optInt("degree");
            info.startYear = json.optInt("start");
            info.endYear = json.optInt("end");
            return info;
        }

        /**
         * A null string field drops its key, and parseJsonObject then reads it back as "". Keys
         * are constants and values are strings or ints, so the checked JSONException is rethrown
         * unchecked instead of being declared.
         */
        public JSONObject genJSonObject() {
            JSONObject json = new JSONObject();
            try {
                json.put("school", school);
                json.put("major", major);
                json.put("degree", degree);
                json.put("start", startYear);
                json.put("end", endYear);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }

        @Override
        public int size() {
            // 12 covers degree, startYear and endYear, written after the two strings.
            return ProtoCodec.calcMarshallSize(school) + ProtoCodec.calcMarshallSize(major) + 12;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            ProtoCodec.marshall(out, school);
            ProtoCodec.marshall(out, major);
            out.putInt(degree);
            out.putInt(startYear);
            out.putInt(endYear);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                school = ProtoCodec.unMarshallShortString(in);
                major = ProtoCodec.unMarshallShortString(in);
                // The three ints follow both strings, so their offset depends on the string
                // lengths.
                degree = in.getInt();
                startYear = in.getInt();
                endYear = in.getInt();
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }
    }

    /** A job of the resume: company, position, the years and what the work was. */
    public static class JobInfo implements Marshallable, Serializable {
        private static final long serialVersionUID = 1L;

        public String company;
        public String position;
        public int startYear;
        public int endYear;
        public String description;

        /**
         * The description is stored under "desc", not under its field name. genJSonObject uses the
         * same key.
         */
        public static JobInfo parseJsonObject(JSONObject json) {
            JobInfo info = new JobInfo();
            info.company = json.optString("company");
            info.position = json.optString("position");
            info.startYear = json.optInt("start");
            info.endYear = json.optInt("end");
            info.description = json.optString("desc");
            return info;
        }

        public JSONObject genJSonObject() {
            JSONObject json = new JSONObject();
            try {
                json.put("company", company);
                json.put("position", position);
                json.put("start", startYear);
                json.put("end", endYear);
                json.put("desc", description);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json;
        }

        @Override
        public int size() {
            // 8 covers startYear and endYear, which sit between position and description on the
            // wire.
            return ProtoCodec.calcMarshallSize(company) + ProtoCodec.calcMarshallSize(position) + 8
                    + ProtoCodec.calcMarshallSize(description);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            ProtoCodec.marshall(out, company);
            ProtoCodec.marshall(out, position);
            out.putInt(startYear);
            out.putInt(endYear);
            ProtoCodec.marshall(out, description);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                company = ProtoCodec.unMarshallShortString(in);
                position = ProtoCodec.unMarshallShortString(in);
                startYear = in.getInt();
                endYear = in.getInt();
                // description is read last, after the two ints, matching marshall.
                description = ProtoCodec.unMarshallShortString(in);
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }
    }
}
