/*
 * Holds one job seeker's resume and moves it through three encodings: a fixed-order ByteBuffer
 * wire format (size, marshall, unmarshall), an Android Parcel (writeToParcel with CREATOR), and
 * Java serialization. The other methods convert between the stored field forms and the forms used
 * elsewhere. These are JSON text for education, job, tag, icon and expected-job data, small
 * integer codes for the salary and experience choices, and display strings looked up in the
 * RecruitConstant tables. copyTo merges one instance into another, either wholesale or only into
 * fields that still look unset.
 */
package com.yy.sdk.protocol.recruit;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.util.SdkLogger;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each serialization path keeps its own field order, so a field added here has to be added to
 * size, marshall, unmarshall, writeToParcel and the Parcel reader behind CREATOR in matching
 * positions.
 */
public class RecruitSelfResumeInfo implements Parcelable, Marshallable, Serializable {
    public static final int DEFALUT_EDU = 0;
    /**
     * Used twice: as the divisor that splits a packed salary code into pay type (code / 256) and
     * range index (code % 256), and as the default expPayType. A fresh instance therefore reports
     * getIntSal() == 65536, the no-match code.
     */
    public static final int DEFALUT_PAY_T = 256;
    public static final int DEFALUT_STA = 0;
    /**
     * Placeholder returned by showJobTypeString when no expected job type can be shown.
     */
    public static final String EXP_JOB_DEFAULT_STR = "请选择，最多可选3个";
    /**
     * Placeholder the show* methods return when forceShow is set and nothing has been chosen.
     */
    public static final String SHOW_DEFAULT_STR = "请选择";
    private static final long serialVersionUID = 951988308555587285L;
    /**
     * Default experience bounds, read from the first workExpRanges entry in the static block.
     * copyTo treats a pair equal to these as unset, and getIntExp maps them to index 0.
     */
    public static final int DEFALUT_EXP_L;
    public static final int DEFALUT_EXP_U;
    public static final Parcelable.Creator<RecruitSelfResumeInfo> CREATOR = new RecruitSelfResumeInfoCreator();
    public int age;
    /**
     * Birth time in seconds since the epoch (showBirth and caculateAge multiply by 1000); 0 means
     * unknown.
     */
    public int birthday;
    public String currentPlace;
    /**
     * The pay bounds are filled from salaryRanges only when expPayType is 1; other types leave
     * them untouched.
     */
    public int expPayLower;
    public int expPayUpper;
    public String expWorkPlace;
    public int gender;
    public String hometown;
    /**
     * JSON object text with "bigIcon" and "smallIcon" keys, written by genIconUrl and read by
     * getStrPairIconUrl.
     */
    public String iconUrl;
    public int lastLoginTime;
    public String name;
    /**
     * Matched against posTypeId in showCurrentJobTypeString; copyTo treats values <= 0 as unset.
     */
    public int nowWorkType;
    public String selfIntr;
    /**
     * JSON array text of tag strings, built by genJobTag and read by getArrayJobTag.
     */
    public String selfTag;
    public String telphone;
    public int uid;
    public int eduLevel = 0;
    public int workStatus = 0;
    /**
     * Holds either a workExpRanges min/max pair or 200/200, which genExp uses for choice index 13.
     */
    public int workYearsLower = DEFALUT_EXP_L;
    public int workYearsUpper = DEFALUT_EXP_U;
    public int expPayType = DEFALUT_PAY_T;
    public ArrayList<RecruitConstant.EduInfo> eduDetailInfo = new ArrayList<>();
    public ArrayList<RecruitConstant.JobInfo> jobDetailInfo = new ArrayList<>();
    /**
     * Keys are position type ids, either top-level or sub-type, and showJobTypeString resolves
     * them to names. Values are free text.
     */
    public HashMap<Integer, String> expJobType = new HashMap<>();

    @Override
    public int size() {
        // Must equal the bytes marshall writes: 4 for uid, 48 for the twelve ints from gender to
        // lastLoginTime (12 × 4), plus each string and collection as ProtoHelper sizes it.
        return (((((((((((ProtoHelper.calcMarshallSize(this.telphone) + 4) + ProtoHelper.calcMarshallSize(this.name)) + 48) + ProtoHelper.calcMarshallSize(this.currentPlace)) + ProtoHelper.calcMarshallSize(this.hometown)) + ProtoHelper.calcMarshallSize(this.expWorkPlace)) + ProtoHelper.calcMarshallSize(this.selfIntr)) + ProtoHelper.calcMarshallSize(this.selfTag)) + ProtoHelper.calcMarshallSize(this.iconUrl)) + ProtoHelper.calcMarshallSize(this.eduDetailInfo)) + ProtoHelper.calcMarshallSize(this.jobDetailInfo)) + ProtoHelper.calcMarshallSize(this.expJobType);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        // This sequence is the wire format. unmarshall reads in exactly the same order, so moving
        // or inserting a field changes the protocol for both ends.
        bb.putInt(this.uid);
        ProtoHelper.marshall(bb, this.telphone);
        ProtoHelper.marshall(bb, this.name);
        bb.putInt(this.gender);
        bb.putInt(this.birthday);
        bb.putInt(this.age);
        bb.putInt(this.eduLevel);
        bb.putInt(this.workStatus);
        bb.putInt(this.workYearsLower);
        bb.putInt(this.workYearsUpper);
        bb.putInt(this.nowWorkType);
        bb.putInt(this.expPayType);
        bb.putInt(this.expPayLower);
        bb.putInt(this.expPayUpper);
        bb.putInt(this.lastLoginTime);
        ProtoHelper.marshall(bb, this.currentPlace);
        ProtoHelper.marshall(bb, this.hometown);
        ProtoHelper.marshall(bb, this.expWorkPlace);
        ProtoHelper.marshall(bb, this.selfIntr);
        ProtoHelper.marshall(bb, this.selfTag);
        ProtoHelper.marshall(bb, this.iconUrl);
        ProtoHelper.marshall(bb, this.eduDetailInfo, RecruitConstant.EduInfo.class);
        ProtoHelper.marshall(bb, this.jobDetailInfo, RecruitConstant.JobInfo.class);
        // Values are written as strings; unmarshall reads the keys back as Integer.
        ProtoHelper.marshall(bb, this.expJobType, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        // A buffer that ends early raises BufferUnderflowException at whichever read runs out, and
        // it is rethrown as InvalidProtocolData. Fields read before that point keep their new
        // values.
        try {
            this.uid = bb.getInt();
            this.telphone = ProtoHelper.unMarshallShortString(bb);
            this.name = ProtoHelper.unMarshallShortString(bb);
            this.gender = bb.getInt();
            this.birthday = bb.getInt();
            this.age = bb.getInt();
            this.eduLevel = bb.getInt();
            this.workStatus = bb.getInt();
            this.workYearsLower = bb.getInt();
            this.workYearsUpper = bb.getInt();
            this.nowWorkType = bb.getInt();
            this.expPayType = bb.getInt();
            this.expPayLower = bb.getInt();
            this.expPayUpper = bb.getInt();
            this.lastLoginTime = bb.getInt();
            this.currentPlace = ProtoHelper.unMarshallShortString(bb);
            this.hometown = ProtoHelper.unMarshallShortString(bb);
            this.expWorkPlace = ProtoHelper.unMarshallShortString(bb);
            this.selfIntr = ProtoHelper.unMarshallShortString(bb);
            this.selfTag = ProtoHelper.unMarshallShortString(bb);
            this.iconUrl = ProtoHelper.unMarshallShortString(bb);
            // The existing collection objects are passed in as targets; these fields are not
            // reassigned here.
            ProtoHelper.unMarshall(bb, this.eduDetailInfo, RecruitConstant.EduInfo.class);
            ProtoHelper.unMarshall(bb, this.jobDetailInfo, RecruitConstant.JobInfo.class);
            ProtoHelper.unMarshall(bb, this.expJobType, Integer.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is separate from the wire order, and CREATOR's reader must consume
        // values in this exact sequence.
        dest.writeInt(this.uid);
        dest.writeString(this.telphone);
        dest.writeString(this.name);
        dest.writeInt(this.gender);
        dest.writeInt(this.birthday);
        dest.writeInt(this.age);
        dest.writeInt(this.eduLevel);
        dest.writeInt(this.workStatus);
        dest.writeInt(this.workYearsLower);
        dest.writeInt(this.workYearsUpper);
        dest.writeInt(this.nowWorkType);
        dest.writeInt(this.expPayType);
        dest.writeInt(this.expPayLower);
        dest.writeInt(this.expPayUpper);
        dest.writeInt(this.lastLoginTime);
        dest.writeString(this.currentPlace);
        dest.writeString(this.hometown);
        dest.writeString(this.expWorkPlace);
        dest.writeString(this.selfIntr);
        dest.writeString(this.selfTag);
        dest.writeString(this.iconUrl);
        dest.writeList(this.eduDetailInfo);
        dest.writeList(this.jobDetailInfo);
        // The map is flattened as an entry count followed by key/value pairs, and the reader has
        // to expect that layout.
        dest.writeInt(this.expJobType.size());
        for (Map.Entry<Integer, String> en : this.expJobType.entrySet()) {
            dest.writeInt(en.getKey().intValue());
            dest.writeString(en.getValue());
        }
    }

    /**
     * Builds a JSON object keyed by the decimal form of each map key. For example {3:"a", 5:null}
     * becomes {"3":"a","5":""}, with key order following HashMap iteration.
     */
    public String getStrExpJobType() {
        JSONObject jsonObj = new JSONObject();
        for (Map.Entry<Integer, String> en : this.expJobType.entrySet()) {
            try {
                String sval = en.getValue();
                // A null value or the literal text "null" is stored as an empty string, so the
                // output never carries a null value.
                if (sval == null || sval.equalsIgnoreCase("null")) {
                    sval = "";
                }
                jsonObj.put(String.valueOf(en.getKey().intValue()), sval);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObj.toString();
    }

    /**
     * Reads the legacy pipe-separated list of ids into expJobType, each with an empty value. For
     * example "12||34|x" adds 12 and 34, skips the empty token and logs the parse failure for "x".
     * Existing entries are not cleared.
     */
    public void genV1ExpJobType(String s) {
        if (s != null) {
            // The bar is escaped because String.split takes a regular expression, where a bare "|"
            // means alternation.
            String[] tokens = s.split("\\|");
            if (tokens != null && tokens.length > 0) {
                for (String token : tokens) {
                    if (token != null && !token.isEmpty()) {
                        try {
                            this.expJobType.put(Integer.valueOf(Integer.parseInt(token)), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads a JSON object of id → text into expJobType, adding to any existing entries. A parse
     * error stops the loop, and entries added before it remain.
     */
    public void genExpJobType(String s) {
        if (s != null) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                if (jsonobject != JSONObject.NULL) {
                    Iterator<String> k = jsonobject.keys();
                    while (k.hasNext()) {
                        String key = k.next();
                        Object val = jsonobject.get(key);
                        String sval;
                        // Nested arrays and objects are kept as their JSON text rather than
                        // flattened.
                        if (val instanceof JSONArray) {
                            sval = ((JSONArray) val).toString();
                        } else if (val instanceof JSONObject) {
                            sval = ((JSONObject) val).toString();
                        } else if (val instanceof String) {
                            sval = (String) val;
                        } else {
                            SdkLogger.log("RecruitSelfResume", "odd val=" + val);
                            // Numbers and booleans become their toString form, and a JSON null
                            // becomes "".
                            sval = val != JSONObject.NULL ? val.toString() : "";
                        }
                        // Keys must be decimal integers for Integer.valueOf to accept them.
                        this.expJobType.put(Integer.valueOf(key), sval);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unpacks a salary choice code. For example, 259 gives expPayType 259 / 256 = 1 and range
     * index 259 % 256 = 3, so the bounds become salaryRanges[3].
     */
    public void genSal(int val) {
        this.expPayType = val / DEFALUT_PAY_T;
        if (1 == this.expPayType) {
            // The index must exist in salaryRanges, since get() throws for an out-of-range
            // position.
            RecruitConstant.RangeInfo info = RecruitConstant.salaryRanges.get(val % DEFALUT_PAY_T);
            this.expPayLower = info.min;
            this.expPayUpper = info.max;
        }
    }

    /**
     * Inverse of genSal. With pay type 1 and bounds equal to salaryRanges[i], it returns 256 + i
     * (bounds of entry 2 give 258); any other case gives 65536.
     */
    public int getIntSal() {
        if (1 == this.expPayType) {
            for (int i = 0; i < RecruitConstant.salaryRanges.size(); i++) {
                RecruitConstant.RangeInfo info = RecruitConstant.salaryRanges.get(i);
                if (this.expPayLower == info.min && this.expPayUpper == info.max) {
                    return (this.expPayType * DEFALUT_PAY_T) + i;
                }
            }
        }
        return 65536;
    }

    /**
     * Turns a UI choice index into the stored year bounds: 13 is stored as the 200/200 pair, and
     * any other index copies that workExpRanges entry.
     */
    public void genExp(int arrayIndex) {
        if (arrayIndex == 13) {
            this.workYearsLower = 200;
            this.workYearsUpper = 200;
            return;
        }
        RecruitConstant.RangeInfo info = RecruitConstant.workExpRanges.get(arrayIndex);
        this.workYearsLower = info.min;
        this.workYearsUpper = info.max;
    }

    /**
     * Inverse of genExp: 200/200 gives 13, bounds equal to workExpRanges[i] give i, and anything
     * else gives 0.
     */
    public int getIntExp() {
        int intExp = 0;
        if (this.workYearsLower == 200 && this.workYearsUpper == 200) {
            return 13;
        }
        for (int i = 0; i < RecruitConstant.workExpRanges.size(); i++) {
            RecruitConstant.RangeInfo info = RecruitConstant.workExpRanges.get(i);
            if (this.workYearsLower == info.min && this.workYearsUpper == info.max) {
                return intExp + i;
            }
        }
        // An unmatched pair returns 0, the same as the first range and the class default, so
        // showExp(true) shows the placeholder for both.
        return intExp;
    }

    /**
     * Replaces eduDetailInfo with one entry per element, where each element is the JSON text of
     * one education record. A null argument leaves the list unchanged.
     */
    public void genEduInfo(ArrayList<String> arrayName) {
        if (arrayName != null) {
            if (this.eduDetailInfo == null) {
                this.eduDetailInfo = new ArrayList<>();
            }
            this.eduDetailInfo.clear();
            Iterator<String> it = arrayName.iterator();
            while (it.hasNext()) {
                String s = it.next();
                // Empty strings and the literal "null" are skipped instead of being parsed.
                if (!TextUtils.isEmpty(s) && !s.equalsIgnoreCase("null")) {
                    try {
                        this.eduDetailInfo.add(RecruitConstant.EduInfo.parseJsonObject(new JSONObject(s)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Serializes every education entry with genJSonObject into one JSON array string, the format
     * genEduInfo(String) reads back.
     */
    public String getStrEduInfo() {
        JSONArray jsonArray = new JSONArray();
        Iterator<RecruitConstant.EduInfo> it = this.eduDetailInfo.iterator();
        while (it.hasNext()) {
            jsonArray.put(it.next().genJSonObject());
        }
        return jsonArray.toString();
    }

    /**
     * Replaces eduDetailInfo from a JSON array string. An empty or null string leaves the current
     * list untouched.
     */
    public void genEduInfo(String strEduInfo) {
        if (!TextUtils.isEmpty(strEduInfo)) {
            if (this.eduDetailInfo == null) {
                this.eduDetailInfo = new ArrayList<>();
            }
            this.eduDetailInfo.clear();
            try {
                JSONArray jsonArray = new JSONArray(strEduInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.eduDetailInfo.add(RecruitConstant.EduInfo.parseJsonObject(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Job-history counterpart of genEduInfo(ArrayList), with the same skipping of empty, "null"
     * and malformed elements.
     */
    public void genJobInfo(ArrayList<String> jobInfos) {
        if (jobInfos != null) {
            if (this.jobDetailInfo == null) {
                this.jobDetailInfo = new ArrayList<>();
            }
            this.jobDetailInfo.clear();
            Iterator<String> it = jobInfos.iterator();
            while (it.hasNext()) {
                String s = it.next();
                if (!TextUtils.isEmpty(s) && !s.equalsIgnoreCase("null")) {
                    try {
                        this.jobDetailInfo.add(RecruitConstant.JobInfo.parseJsonObject(new JSONObject(s)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Serializes every job entry into one JSON array string for genJobInfo(String).
     */
    public String getStrJobInfo() {
        JSONArray jsonArray = new JSONArray();
        Iterator<RecruitConstant.JobInfo> it = this.jobDetailInfo.iterator();
        while (it.hasNext()) {
            jsonArray.put(it.next().genJSonObject());
        }
        return jsonArray.toString();
    }

    /**
     * Replaces jobDetailInfo from a JSON array string; empty input leaves the list unchanged and a
     * parse error keeps the entries added so far.
     */
    public void genJobInfo(String strJobInfo) {
        if (!TextUtils.isEmpty(strJobInfo)) {
            if (this.jobDetailInfo == null) {
                this.jobDetailInfo = new ArrayList<>();
            }
            this.jobDetailInfo.clear();
            try {
                JSONArray jsonArray = new JSONArray(strJobInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    this.jobDetailInfo.add(RecruitConstant.JobInfo.parseJsonObject(jsonArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses selfTag as a JSON array and returns its trimmed, non-empty entries. Empty, "null" or
     * unparsable text yields an empty list.
     */
    public ArrayList<String> getArrayJobTag() {
        int i = 0;
        ArrayList<String> array = new ArrayList<>();
        if (!TextUtils.isEmpty(this.selfTag) && !this.selfTag.equalsIgnoreCase("null")) {
            try {
                JSONArray jsonArray = new JSONArray(this.selfTag);
                while (i < jsonArray.length()) {
                    String str = jsonArray.optString(i);
                    if (!(TextUtils.isEmpty(str) || str.equalsIgnoreCase("null"))) {
                        array.add(str.trim());
                    }
                    i++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Inverse of getArrayJobTag: it trims each tag, drops empty and "null" ones, stores the JSON
     * array text in selfTag and returns it.
     */
    public String genJobTag(ArrayList<String> arrayJobTag) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < arrayJobTag.size(); i++) {
            String tag = arrayJobTag.get(i).trim();
            if (!(TextUtils.isEmpty(tag) || tag.equalsIgnoreCase("null"))) {
                jsonArray.put(tag);
            }
        }
        this.selfTag = jsonArray.toString();
        return this.selfTag;
    }

    /**
     * With autoCaculate set, the age is first recomputed from birthday, and an unknown birthday
     * (0) counts as invalid without touching age.
     */
    public boolean isInvalidAge(boolean autoCaculate) {
        if (autoCaculate) {
            if (this.birthday == 0) {
                return true;
            }
            this.age = caculateAge(this.birthday);
        }
        // Valid ages run from 10 to 90 inclusive.
        return this.age < 10 || this.age > 90;
    }

    /**
     * Returns (bigIcon, smallIcon) from iconUrl's JSON. A missing key or a JSON null gives "" for
     * that half, and unparsable text gives two empty strings.
     */
    public Pair<String, String> getStrPairIconUrl() {
        String bigIcon = "";
        String smallIcon = "";
        try {
            JSONObject jsonObj = new JSONObject(this.iconUrl);
            smallIcon = jsonObj.isNull("smallIcon") ? "" : jsonObj.optString("smallIcon");
            if (!jsonObj.isNull("bigIcon")) {
                bigIcon = jsonObj.optString("bigIcon");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Pair<>(bigIcon, smallIcon);
    }

    /**
     * Inverse of getStrPairIconUrl. org.json's put drops a key whose value is null, and such a
     * half reads back as "".
     */
    public void genIconUrl(Pair<String, String> p) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("bigIcon", p.first);
            jsonObj.put("smallIcon", p.second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.iconUrl = jsonObj.toString();
    }

    /**
     * Joins the names of all expected job types with single spaces. For each key it searches the
     * top-level types first, then the sub-types of each.
     */
    public String showJobTypeString(List<RecruitPositionTypeInfo> array, boolean forceShow) {
        if (this.expJobType != null && !this.expJobType.isEmpty()) {
            if (array == null) {
                // A non-empty selection cannot be resolved without the type list, so a null list
                // is rejected.
                throw new IllegalArgumentException("empty job type");
            }
            StringBuilder sb = new StringBuilder();
            for (Integer key : this.expJobType.keySet()) {
                int code = key.intValue();
                boolean found = false;
                for (RecruitPositionTypeInfo type : array) {
                    if (type.posTypeId == code) {
                        sb.append(type.posTypeName).append(" ");
                        found = true;
                        break;
                    } else {
                        // When a sub-type matches, found lets the outer loop stop scanning the
                        // remaining top-level types.
                        for (RecruitPositionSubTypeInfo subTypeInfo : type.posSubTypeInfos) {
                            if (subTypeInfo.posTypeId == code) {
                                sb.append(subTypeInfo.posTypeName).append(" ");
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                }
            }
            if (sb.length() > 0) {
                // Removes the trailing space left after the last name.
                sb.setLength(sb.length() - 1);
            } else {
                // Ids exist but none matched any type, so the placeholder is returned with a '?'
                // appended.
                sb.append("请选择，最多可选3个").append('?');
            }
            return sb.toString();
        } else if (forceShow) {
            return "请选择，最多可选3个";
        } else {
            return "";
        }
    }

    /**
     * Resolves nowWorkType to display text. A top-level match gives its name, and a sub-type match
     * gives "Parent - Sub".
     */
    public String showCurrentJobTypeString(List<RecruitPositionTypeInfo> array, boolean forceShow) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            boolean found = false;
            for (RecruitPositionTypeInfo type : array) {
                if (type.posTypeId == this.nowWorkType) {
                    // A top-level match keeps its trailing space in the result.
                    sb.append(type.posTypeName).append(" ");
                    break;
                } else {
                    for (RecruitPositionSubTypeInfo subTypeInfo : type.posSubTypeInfos) {
                        if (subTypeInfo.posTypeId == this.nowWorkType) {
                            sb.append(type.posTypeName).append(" - ").append(subTypeInfo.posTypeName);
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
            }
        }
        // Nothing matched, or the list was null: with forceShow set, the generic placeholder is
        // shown instead of an empty string.
        if (sb.length() <= 0 && forceShow) {
            sb.append(SHOW_DEFAULT_STR);
        }
        return sb.toString();
    }

    /**
     * Looks up the education label by cdtId. It returns null when no condition matches, unless
     * forceShow applies to level 0.
     */
    public String showEdu(boolean forceShow) {
        if (forceShow && this.eduLevel == 0) {
            return SHOW_DEFAULT_STR;
        }
        Iterator<RecruitConstant.RecruitCondition> it = RecruitConstant.eduConditions.iterator();
        while (it.hasNext()) {
            RecruitConstant.RecruitCondition c = it.next();
            if (c.cdtId == this.eduLevel) {
                return c.cdtTip;
            }
        }
        return null;
    }

    /**
     * Same lookup as showEdu, against statusConditions for workStatus.
     */
    public String showSta(boolean forceShow) {
        if (forceShow && this.workStatus == 0) {
            return SHOW_DEFAULT_STR;
        }
        Iterator<RecruitConstant.RecruitCondition> it = RecruitConstant.statusConditions.iterator();
        while (it.hasNext()) {
            RecruitConstant.RecruitCondition c = it.next();
            if (c.cdtId == this.workStatus) {
                return c.cdtTip;
            }
        }
        return null;
    }

    /**
     * Compares the packed getIntSal code with cdtId, so salaryConditions ids use the same 256 ×
     * type + index encoding.
     */
    public String showSal(boolean forceShow) {
        int intSal = getIntSal();
        if (forceShow && intSal == 65536) {
            return SHOW_DEFAULT_STR;
        }
        Iterator<RecruitConstant.RecruitCondition> it = RecruitConstant.salaryConditions.iterator();
        while (it.hasNext()) {
            RecruitConstant.RecruitCondition c = it.next();
            if (c.cdtId == intSal) {
                return c.cdtTip;
            }
        }
        return null;
    }

    /**
     * Compares the getIntExp index with cdtId in expConditions.
     */
    public String showExp(boolean forceShow) {
        int intExp = getIntExp();
        if (forceShow && intExp == 0) {
            return SHOW_DEFAULT_STR;
        }
        Iterator<RecruitConstant.RecruitCondition> it = RecruitConstant.expConditions.iterator();
        while (it.hasNext()) {
            RecruitConstant.RecruitCondition c = it.next();
            if (c.cdtId == intExp) {
                return c.cdtTip;
            }
        }
        // Index 13, the 200/200 pair, falls back to fixed text when expConditions has no entry for
        // it.
        if (13 == intExp) {
            return "在校学生/应届生";
        }
        return null;
    }

    /**
     * Formats birthday in the device's time zone as year-month-day without zero padding, such as
     * 1990-3-7. forceShow is not consulted.
     */
    public String showBirth(boolean forceShow) {
        if (this.birthday == 0) {
            return null;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(((long) this.birthday) * 1000);
        StringBuilder sb = new StringBuilder(10);
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
        sb.append(instance.get(1)).append('-');
        // Calendar months are zero-based, so 1 is added.
        sb.append(instance.get(2) + 1).append('-');
        sb.append(instance.get(5));
        return sb.toString();
    }

    /**
     * Computes whole years of age from a seconds timestamp, measured against the current local
     * date.
     */
    public static int caculateAge(int birthday) {
        int age;
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The same Calendar instance is reused after the current date has been captured, so the
        // order of these reads matters.
        calendar.setTimeInMillis(((long) birthday) * 1000);
        int birthYear = calendar.get(Calendar.YEAR);
        int birthMonth = calendar.get(Calendar.MONTH) + 1;
        int birthDay = calendar.get(Calendar.DAY_OF_MONTH);
        int yearDiff = curYear - birthYear;
        // Birthday not yet reached this year counts one year fewer. For example, a year gap of 30
        // with birth month and day 6/15 on today's 6/14 gives 29.
        if (curMonth > birthMonth) {
            age = yearDiff;
        } else if (curMonth == birthMonth) {
            age = curDay >= birthDay ? yearDiff : yearDiff - 1;
        } else {
            age = yearDiff - 1;
        }
        // A future birthday produces a negative value, which is clamped to 0.
        return age < 0 ? 0 : age;
    }

    /**
     * Recomputes age and returns it with the 岁 suffix, or "" when birthday is unknown or the age
     * lies outside 10 to 90.
     */
    public String showAge() {
        if (this.birthday == 0) {
            return "";
        }
        this.age = caculateAge(this.birthday);
        // false is passed because age was just recomputed on the previous line.
        if (isInvalidAge(false)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(2);
        sb.append(this.age).append("岁");
        return sb.toString();
    }

    /**
     * Copies this resume into dest. With overwrite set, every field is replaced; otherwise only
     * fields of dest that look unset are filled. A null dest throws.
     */
    public void copyTo(RecruitSelfResumeInfo dest, boolean overwrite) {
        if (dest == null) {
            throw new RuntimeException("Invalid argument: null");
        }
        // uid and telphone are copied in both modes.
        dest.uid = this.uid;
        dest.telphone = this.telphone;
        if (overwrite) {
            dest.name = this.name;
        } else if (TextUtils.isEmpty(dest.name) || dest.name.equalsIgnoreCase("null")) {
            if (!(TextUtils.isEmpty(this.name) || this.name.equalsIgnoreCase("null"))) {
                dest.name = this.name;
            }
        }
        if (overwrite) {
            dest.gender = this.gender;
        } else if (dest.gender <= 0 || dest.gender > 2) {
            dest.gender = this.gender;
        }
        if (overwrite) {
            dest.birthday = this.birthday;
        } else if (dest.birthday == 0) {
            dest.birthday = this.birthday;
        }
        if (overwrite) {
            dest.age = this.age;
        } else if (dest.age == 0) {
            dest.age = this.age;
        }
        if (overwrite) {
            dest.eduLevel = this.eduLevel;
        } else if (dest.eduLevel == 0) {
            dest.eduLevel = this.eduLevel;
        }
        if (overwrite) {
            dest.workStatus = this.workStatus;
        } else if (dest.workStatus == 0) {
            dest.workStatus = this.workStatus;
        }
        if (overwrite) {
            dest.workYearsLower = this.workYearsLower;
            dest.workYearsUpper = this.workYearsUpper;
        } else if (dest.workYearsLower == DEFALUT_EXP_L && dest.workYearsUpper == DEFALUT_EXP_U) {
            dest.workYearsLower = this.workYearsLower;
            dest.workYearsUpper = this.workYearsUpper;
        }
        if (overwrite) {
            dest.nowWorkType = this.nowWorkType;
        } else if (dest.nowWorkType <= 0) {
            dest.nowWorkType = this.nowWorkType;
        }
        if (overwrite) {
            dest.expPayType = this.expPayType;
            dest.expPayLower = this.expPayLower;
            dest.expPayUpper = this.expPayUpper;
        } else if (dest.getIntSal() == 65536) {
            dest.expPayType = this.expPayType;
            dest.expPayLower = this.expPayLower;
            dest.expPayUpper = this.expPayUpper;
        }
        if (overwrite) {
            dest.lastLoginTime = this.lastLoginTime;
        } else if (dest.lastLoginTime == 0) {
            dest.lastLoginTime = this.lastLoginTime;
        }
        if (overwrite) {
            dest.currentPlace = this.currentPlace;
        } else if (TextUtils.isEmpty(dest.currentPlace) || dest.currentPlace.equalsIgnoreCase("null")) {
            if (!(TextUtils.isEmpty(this.currentPlace) || this.currentPlace.equalsIgnoreCase("null"))) {
                dest.currentPlace = this.currentPlace;
            }
        }
        if (overwrite) {
            dest.hometown = this.hometown;
        } else if (TextUtils.isEmpty(dest.hometown) || dest.hometown.equalsIgnoreCase("null")) {
            dest.hometown = this.hometown;
        }
        if (overwrite) {
            dest.expWorkPlace = this.expWorkPlace;
        } else if (TextUtils.isEmpty(dest.expWorkPlace) || dest.expWorkPlace.equalsIgnoreCase("null")) {
            if (!(TextUtils.isEmpty(this.expWorkPlace) || this.expWorkPlace.equalsIgnoreCase("null"))) {
                dest.expWorkPlace = this.expWorkPlace;
            }
        }
        if (overwrite) {
            dest.selfIntr = this.selfIntr;
        } else if (TextUtils.isEmpty(dest.selfIntr) || dest.selfIntr.equalsIgnoreCase("null")) {
            if (!(TextUtils.isEmpty(this.selfIntr) || this.selfIntr.equalsIgnoreCase("null"))) {
                dest.selfIntr = this.selfIntr;
            }
        }
        if (overwrite) {
            dest.selfTag = this.selfTag;
        } else if (TextUtils.isEmpty(dest.selfTag) || dest.selfTag.equalsIgnoreCase("null")) {
            if (!(TextUtils.isEmpty(this.selfTag) || this.selfTag.equalsIgnoreCase("null"))) {
                dest.selfTag = this.selfTag;
            }
        }
        if (overwrite) {
            dest.iconUrl = this.iconUrl;
        } else if (TextUtils.isEmpty(dest.iconUrl) || dest.iconUrl.equalsIgnoreCase("null")) {
            if (!(TextUtils.isEmpty(this.iconUrl) || this.iconUrl.equalsIgnoreCase("null"))) {
                dest.iconUrl = this.iconUrl;
            }
        }
        if (overwrite) {
            // Overwrite gives dest a new list, then adds this instance's elements. Both lists hold
            // the same element objects, so later changes to an element show in both.
            dest.eduDetailInfo = new ArrayList<>();
        } else if (dest.eduDetailInfo == null) {
            dest.eduDetailInfo = new ArrayList<>();
        }
        if (overwrite) {
            dest.eduDetailInfo.addAll(this.eduDetailInfo);
        } else if (dest.eduDetailInfo.isEmpty()) {
            dest.eduDetailInfo.addAll(this.eduDetailInfo);
        }
        if (overwrite) {
            dest.jobDetailInfo = new ArrayList<>();
        } else if (dest.jobDetailInfo == null) {
            dest.jobDetailInfo = new ArrayList<>();
        }
        if (overwrite) {
            dest.jobDetailInfo.addAll(this.jobDetailInfo);
        } else if (dest.jobDetailInfo.isEmpty()) {
            dest.jobDetailInfo.addAll(this.jobDetailInfo);
        }
        if (overwrite) {
            // Same rule as the lists: overwrite gets a new map, and merge mode fills only an empty
            // one.
            dest.expJobType = new HashMap<>();
        } else if (dest.expJobType == null) {
            dest.expJobType = new HashMap<>();
        }
        if (overwrite) {
            dest.expJobType.putAll(this.expJobType);
        } else if (dest.expJobType.isEmpty()) {
            dest.expJobType.putAll(this.expJobType);
        }
    }

    @Override
    public String toString() {
        return "RecruitSelfResumeInfo_v4 [uid=" + this.uid + ", telphone=" + this.telphone + ", name=" + this.name + ", gender=" + this.gender + ", age=" + this.age + ", workStatus=" + this.workStatus + ", workYearsLower=" + this.workYearsLower + ", workYearsUpper=" + this.workYearsUpper + ", eduInfo=" + this.eduLevel + ", nowWorkType=" + this.nowWorkType + ", expPayType=" + this.expPayType + ", expPayLower=" + this.expPayLower + ", expPayUpper=" + this.expPayUpper + ", current=" + this.currentPlace + ", home=" + this.hometown + ", expWorkPlace=" + this.expWorkPlace + ", lastLoginTime=" + this.lastLoginTime + ", selfIntr=" + this.selfIntr + ", selfTag=" + this.selfTag + ", iconUrl=" + this.iconUrl + ", eduDetailInfo=" + this.eduDetailInfo + ", jobDetailInfo=" + this.jobDetailInfo + ", expJobType=" + this.expJobType + ", birthday =" + this.birthday + "]";
    }

    /**
     * Returns an instance whose eight String fields are "" instead of null; numbers and
     * collections keep their declared defaults.
     */
    public static RecruitSelfResumeInfo getEmptyInstance() {
        RecruitSelfResumeInfo info = new RecruitSelfResumeInfo();
        info.telphone = "";
        info.name = "";
        info.currentPlace = "";
        info.hometown = "";
        info.expWorkPlace = "";
        info.selfTag = "";
        info.selfIntr = "";
        info.iconUrl = "";
        return info;
    }

    static {
        // The first workExpRanges entry supplies the default bounds, so that table must be
        // non-empty when this class initializes.
        RecruitConstant.RangeInfo info = RecruitConstant.workExpRanges.get(0);
        DEFALUT_EXP_L = info.min;
        DEFALUT_EXP_U = info.max;
    }
}
