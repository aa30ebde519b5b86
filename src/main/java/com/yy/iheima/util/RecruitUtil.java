/*
 * Supports a recruitment feature by mapping province ids to names, caching job type trees in a
 * versioned SharedPreferences file, storing simple typed settings, keeping visited-job and post id
 * lists in private text files, and converting extended attribute descriptions between JSON strings
 * and ExtendAttr maps. State is shared through static fields: the application context captured at
 * class load, a lazily created preferences object and editor for "recruit_info", and an in-memory
 * set of visited job ids that getVisitedJobIds fills once and markJobVisited extends. saveJobTypes
 * writes the format loadJobTypes reads, and attrsToJson writes what jsonToAttrs parses;
 * isSameAttrs compares two such strings through jsonToAttrs and isSameJson.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.iheima.MyApplication;
import com.yy.sdk.protocol.recruit.RecruitPositionSubTypeInfo;
import com.yy.sdk.protocol.recruit.RecruitPositionTypeInfo;
import com.yy.sdk.util.SdkLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitUtil {
	/**
	 * One selectable value of an extended attribute; jsonSelf holds the whole JSON object it was
	 * parsed from, so isSameAttrs can compare every field, not only the id and name.
	 */
	public static class ExtendAttrOption implements Parcelable {
		public int optionId;
        public String optionName;
        public JSONObject jsonSelf;
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (id, name, JSON text) must match the read order in
            // ExtendAttrOptionCreator; jsonSelf must be non-null here or toString fails.
            dest.writeInt(optionId);
            dest.writeString(optionName);
            dest.writeString(jsonSelf.toString());
        }

        public static final Parcelable.Creator<ExtendAttrOption> CREATOR = new ExtendAttrOptionCreator();
	}
	
	public static class ExtendAttr implements Parcelable {
	    public int attrId;	//属性id
	    public String name;	//属性名称
	    public String type;	//属性类型
	    /**
	     * Kept as an ArrayList so it can go through writeTypedList and come back through
	     * createTypedArrayList.
	     */
	    public ArrayList<ExtendAttrOption> options;
	    /**
	     * jsonToAttrs sets this to -1 when the JSON has no usable "default" entry.
	     */
	    public int defaultValue;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(attrId);
            dest.writeString(name);
            dest.writeString(type);
            dest.writeTypedList(options);
            dest.writeInt(defaultValue);
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them; changing one side
         * without the other shifts every later field.
         */
        public static final Parcelable.Creator<ExtendAttr> CREATOR = new Parcelable.Creator<ExtendAttr>() {
            @Override
            public ExtendAttr createFromParcel(Parcel source) {
                ExtendAttr attr = new ExtendAttr();
                attr.attrId = source.readInt();
                attr.name = source.readString();
                attr.type = source.readString();
                attr.options = source.createTypedArrayList(ExtendAttrOption.CREATOR);
                attr.defaultValue = source.readInt();
                return attr;
            }

            @Override
            public ExtendAttr[] newArray(int size) {
                return new ExtendAttr[size];
            }
        };
	}
	
	/**
	 * Created on first use by saveRecruitInfo or getRecruitInfo and then reused for the life of
	 * the process; the editor is likewise shared by every saveRecruitInfo call.
	 */
	private static SharedPreferences recruitInfoPrefs = null;
	private static Editor recruitInfoEditor = null;
	private static HashMap<Integer, String> provinceNames = new HashMap<Integer, String>();
    /**
     * Null until getVisitedJobIds first reads the file; afterwards it is the cache that
     * markJobVisited adds to.
     */
    private static HashSet<Long> visitedJobIds = null;
    /**
     * Fallbacks used by findProvinceId and getProvinceName; id 15 maps to the same name in
     * provinceNames.
     */
    private static int defaultProvinceId = 15;
    private static String defaultProvinceName = "广东";

    static {
        provinceNames.put(1, "宁夏");

        provinceNames.put(2, "新疆");

        provinceNames.put(3, "青海");

        provinceNames.put(4, "重庆");

        provinceNames.put(5, "陕西");

        provinceNames.put(6, "贵州");

        provinceNames.put(7, "云南");

        provinceNames.put(8, "四川");

        provinceNames.put(9, "甘肃");

        provinceNames.put(10, "西藏");

        provinceNames.put(11, "湖南");

        provinceNames.put(12, "广西");

        provinceNames.put(13, "湖北");

        provinceNames.put(14, "海南");

        provinceNames.put(15, "广东");

        provinceNames.put(16, "江苏");

        provinceNames.put(17, "上海");

        provinceNames.put(18, "安徽");

        provinceNames.put(19, "江西");

        provinceNames.put(20, "福建");

        provinceNames.put(21, "浙江");

        provinceNames.put(22, "黑龙江");

        provinceNames.put(23, "吉林");

        provinceNames.put(24, "辽宁");

        provinceNames.put(25, "山西");

        provinceNames.put(26, "河北");

        provinceNames.put(27, "天津");

        provinceNames.put(28, "北京");
        
        provinceNames.put(29, "河南");
        
        provinceNames.put(30, "山东");
        
        provinceNames.put(31, "内蒙古");
    }
    
    /**
     * Filled but not read by any method in this class.
     */
    private static final List<String> directCityNames = new ArrayList<String>();

    static {
        directCityNames.add("北京");
        directCityNames.add("重庆");
        directCityNames.add("天津");
    }
    
    /**
     * Taken once when the class is initialised, so every file and preference method depends on the
     * application context already existing at that moment.
     */
    private static Context context = MyApplication.getAppContext();
    
    /**
     * Matches in both directions, so "广东省" finds "广东" and "广东" finds it too; the first entry in
     * HashMap iteration order that matches wins. An empty input is contained in every name and so
     * matches whichever entry comes first, and a null input throws on contains.
     */
    public static int findProvinceId(String province) {
        for (Map.Entry<Integer, String> item : provinceNames.entrySet()) {
            if (province.contains(item.getValue()) || item.getValue().contains(province)) {
                return item.getKey();
            }
        }
        
        // No match at all falls back to 15 rather than signalling failure.
        return defaultProvinceId;
    }
    
    /**
     * Unknown ids, such as 0 or 32, return the default name instead of null.
     */
    public static String getProvinceName(int provinceId) {
        String name = provinceNames.get(Integer.valueOf(provinceId));
        
        return name != null ? name : defaultProvinceName;
    }
    
    /**
     * HashMap key order is unspecified, so the array is sorted to give callers ids 1 through 31 in
     * ascending order.
     */
    public static Integer[] getProvinceIds() {
        Set<Integer> ids = provinceNames.keySet();
        Integer[] array = new Integer[ids.size()];
        
        ids.toArray(array);
        Arrays.sort(array);
        
        return array;
    }

    private static final String JOB_TYPE_PREFS = "recruit_job_type";
    private static final String JOB_TYPE_VERSION = "job_types_version";
    
    public static void clearJobTypes() {
        SharedPreferences prefs = context.getSharedPreferences(JOB_TYPE_PREFS, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        
        editor.clear();
        editor.commit();
    }
    
    /**
     * Each preference key other than the version key is a parent type id whose value is one JSON
     * object: the key equal to that id holds the parent name, "is_hot_<id>" holds the hot degree,
     * every other numeric key is a subtype id with its name, and "extend_attr_<subId>" holds that
     * subtype's extended attributes.
     */
    public static ArrayList<RecruitPositionTypeInfo> loadJobTypes() {
        SharedPreferences prefs = context.getSharedPreferences(JOB_TYPE_PREFS, Context.MODE_PRIVATE);
        Map<String, ?> map = prefs.getAll();
        ArrayList<RecruitPositionTypeInfo> infos = new ArrayList<RecruitPositionTypeInfo>();
        // A missing version reads as 3; any value other than 4 is treated as an old layout and the
        // whole file is wiped, returning an empty list.
        int version = prefs.getInt(JOB_TYPE_VERSION, 3);
        
        if (version == 4) {
            for (String integerId : map.keySet()) {
                if (integerId.equals(JOB_TYPE_VERSION)) {
                    continue;
                }
                
                RecruitPositionTypeInfo info = new RecruitPositionTypeInfo();
                String strJson = null;

                info.posTypeId = Integer.valueOf(integerId);
                strJson = (String)map.get(integerId);

                try {
                    JSONObject json = new JSONObject(strJson);
                    Iterator<String> iter = json.keys();

                    while (iter.hasNext()) {
                        String key = iter.next();
                        
                        // Extended attribute entries are looked up through their subtype key
                        // below, so they are skipped as keys of their own.
                        if (key.startsWith("extend_attr_")) {
                            continue;
                        }

                        if (key.equals(integerId)) {
                            info.posTypeName = (String)json.get(key);
                        } else if (key.equals("is_hot_" + integerId)) {
                            // Works because saveJobTypes stores hotDegree with put(String, int),
                            // which keeps it as an Integer in the JSON object.
                            info.hotDegree = (Integer)json.get(key);
                        } else {
                            RecruitPositionSubTypeInfo subInfo = new RecruitPositionSubTypeInfo();

                            subInfo.parentId = info.posTypeId;
                            subInfo.posTypeId = Integer.valueOf(key);
                            subInfo.posTypeName = (String)json.get(key);
                            subInfo.extendAttr = (String)json.get("extend_attr_" + key);

                            info.posSubTypeInfos.add(subInfo);
                        }
                    }
                } catch (JSONException e) {
                    AppLog.w("RecruitUtil", "json exception:" + e.getMessage());
                    e.printStackTrace();
                }

                infos.add(info);
            }

            // Preference iteration order is unspecified, so the list is ordered with
            // RecruitTypeComparator before returning.
            Collections.sort(infos, new RecruitTypeComparator());
        } else {
            clearJobTypes();
        }
        
        return infos;
    }
    
    /**
     * Replaces the whole file: clear removes every old type, and the version is set to 4 so
     * loadJobTypes accepts what is written.
     */
    public static void saveJobTypes(List<RecruitPositionTypeInfo> posTypes) {
        SharedPreferences prefs = context.getSharedPreferences(JOB_TYPE_PREFS, Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        
        editor.clear();
        editor.putInt(JOB_TYPE_VERSION, 4);

        for (RecruitPositionTypeInfo posInfo : posTypes) {
            JSONObject strJson = new JSONObject();
            
            try {
                strJson.put(String.valueOf(posInfo.posTypeId), posInfo.posTypeName);
                strJson.put("is_hot_" + String.valueOf(posInfo.posTypeId), posInfo.hotDegree);
                
                for (RecruitPositionSubTypeInfo subInfo : posInfo.posSubTypeInfos) {
                    strJson.put(String.valueOf(subInfo.posTypeId), subInfo.posTypeName);
                    strJson.put("extend_attr_" + String.valueOf(subInfo.posTypeId), subInfo.extendAttr);
                }
                
            } catch (JSONException e) {
                AppLog.w("RecruitUtil", "json exception:" + e.getMessage());
                e.printStackTrace();
            }

            // Each top-level type becomes one preference entry keyed by its id, holding its name,
            // hot degree and all its subtypes in one JSON string.
            editor.putString(String.valueOf(posInfo.posTypeId), strJson.toString());
        }
        
        editor.commit();
    }

    /**
     * Only Boolean, String, Integer and Long values are stored; any other type, or null, writes
     * nothing but apply is still called. apply commits in memory at once and writes to disk in the
     * background.
     */
    public static void saveRecruitInfo(String name, Object value) {
        if (recruitInfoEditor == null) {
            if (recruitInfoPrefs == null) {
                recruitInfoPrefs = context.getSharedPreferences("recruit_info", Context.MODE_PRIVATE);
            }
            
            recruitInfoEditor = recruitInfoPrefs.edit();
        }
        
        if (recruitInfoEditor != null) {
            if (value instanceof Boolean) {
                recruitInfoEditor.putBoolean(name, (Boolean)value);
            } else if (value instanceof String) {
                recruitInfoEditor.putString(name, (String)value);
            } else if (value instanceof Integer) {
                recruitInfoEditor.putInt(name, (Integer)value);
            } else if (value instanceof Long) {
                recruitInfoEditor.putLong(name, (Long)value);
            }
            
            recruitInfoEditor.apply();
        }
    }

    /**
     * The type of defaultValue picks which getter is used, so the caller must pass a default of
     * the same type the value was saved with; a null or other-typed default is returned unchanged.
     */
    public static Object getRecruitInfo(String name, Object defaultValue) {
        Object value = defaultValue;
        
        if (recruitInfoPrefs == null) {
            recruitInfoPrefs = context.getSharedPreferences("recruit_info", Context.MODE_PRIVATE);
        }

        if (recruitInfoPrefs != null) {
            if (defaultValue instanceof Boolean) {
                value = recruitInfoPrefs.getBoolean(name, (Boolean)defaultValue);
            } else if (defaultValue instanceof String) {
                value = recruitInfoPrefs.getString(name, (String)defaultValue);
            } else if (defaultValue instanceof Integer) {
                value = recruitInfoPrefs.getInt(name, (Integer)defaultValue);
            } else if (defaultValue instanceof Long) {
                value = recruitInfoPrefs.getLong(name, (Long)defaultValue);
            }
        }
        
        return value;
    }

    /**
     * Reads "visited_job_ids" only once per process, one decimal id per line; later calls return
     * the same cached set. A missing file yields an empty set; a line that is not a number throws
     * NumberFormatException, which is not caught here.
     */
    public static HashSet<Long> getVisitedJobIds() {
        if (visitedJobIds != null) {
            return visitedJobIds;
        }
        
        ArrayList<Long> list = new ArrayList<Long>();

        try {
            BufferedReader br = new BufferedReader(new FileReader(context.getFileStreamPath("visited_job_ids")));
            String line = null;

            while ((line = br.readLine()) != null) {
                list.add(Long.valueOf(line));
            }

            br.close();
        } catch (FileNotFoundException e) {
            AppLog.i("RecruitUtil", e.getMessage());
        } catch (IOException e) {
            AppLog.i("RecruitUtil", e.getMessage());
        }

        // keep only the newest ids and rewrite the file with them
        final int maxId = 500;
        // Example with 600 ids: the loop runs i from 99 down to 0 and removes the 100 oldest lines
        // from the front, leaving the last 500. Removing from the high index downward keeps the
        // lower indices valid while the loop runs.
        if (list.size() > maxId) {
            File file = context.getFileStreamPath("visited_job_ids");
            if (file != null && file.exists()) {
                file.delete();
            }
            
            try {
                for (int i = (list.size() - maxId - 1); i >= 0; i--) {
                    list.remove(i);
                }
                
                // The old file was deleted just above, so MODE_APPEND here starts a fresh file
                // holding only the kept ids.
                PrintWriter pw = new PrintWriter(context.openFileOutput("visited_job_ids", Context.MODE_APPEND));
                for (Long jobId : list) {
                    pw.println(jobId);
                }
                
                pw.flush();
                pw.close();
            } catch (FileNotFoundException e) {
                AppLog.i("RecruitUtil", e.getMessage());
            }
        }

        visitedJobIds = new HashSet<Long>(list);
        return visitedJobIds;
    }
    
    /**
     * Adds to the in-memory set and appends a line to the file. The set ignores repeats but the
     * file does not, so duplicate lines count toward the 500-line limit on the next load.
     */
    public static void markJobVisited(Long jobId) {
        if (visitedJobIds == null) {
            visitedJobIds = getVisitedJobIds();
        }
        
        visitedJobIds.add(jobId);

        try {
            PrintWriter pw = new PrintWriter(context.openFileOutput("visited_job_ids", Context.MODE_APPEND));
            pw.println(jobId);
            pw.flush();
            pw.close();
        } catch (FileNotFoundException e) {
            AppLog.i("RecruitUtil", e.getMessage());
        }
    }
    
    public static ArrayList<Long> loadPostIds() {
        ArrayList<Long> postIds = new ArrayList<Long>();
        
        try {
            BufferedReader reader = new BufferedReader(new FileReader(context.getFileStreamPath("post_ids")));
            String line = null;
            
            while ((line = reader.readLine()) != null) {
                postIds.add(Long.valueOf(line));
            }
            
            reader.close();
        } catch (FileNotFoundException e) {
            AppLog.i("RecruitUtil", e.getMessage());
        } catch (IOException e) {
            AppLog.i("RecruitUtil", e.getMessage());
        }
        
        return postIds;
    }

    /**
     * Stops after max lines, so a max of zero or less returns an empty list without reading.
     */
    public static ArrayList<Long> loadPostIdsLimit(int max) {
        ArrayList<Long> postIds = new ArrayList<Long>();
        
        try {
            BufferedReader reader = new BufferedReader(new FileReader(context.getFileStreamPath("post_ids")));
            String line = null;
            
            int limitCount = max;
            while ((limitCount > 0) && (line = reader.readLine()) != null) {
                postIds.add(Long.valueOf(line));
                limitCount--;
            }
            
            reader.close();
        } catch (FileNotFoundException e) {
            AppLog.i("RecruitUtil", e.getMessage());
        } catch (IOException e) {
            AppLog.i("RecruitUtil", e.getMessage());
        }
        
        return postIds;
    }

    /**
     * MODE_PRIVATE truncates the file, so the list given fully replaces the stored ids, one per
     * line.
     */
    public static void savePostIds(List<Long> postIds) {
        PrintWriter pw = null;
        
        try {
            pw = new PrintWriter(context.openFileOutput("post_ids", Context.MODE_PRIVATE));
            
            for (Long postId : postIds) {
                pw.println(postId);
            }
            
            pw.close();
        } catch (FileNotFoundException e) {
            AppLog.i("RecruitUtil", e.getMessage());
        }
    }

    /**
     * Because id is a Long, List.remove(Object) is used, which removes the first equal element
     * rather than an element at an index; if an id appears twice, one copy stays.
     */
    public static void removePostIds(List<Long> removeIds) {
        List<Long> postIds = loadPostIds();
        
        for (Long id : removeIds) {
            postIds.remove(id);
        }
        
        clearPostIds();
        savePostIds(postIds);
    }
    
    public static void clearPostIds() {
        File file = context.getFileStreamPath("post_ids");
    
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Example: [1, 2, 3] gives "1#2#3"; an empty list gives "".
     */
    public static String joinWithHash(ArrayList<Short> list) {
        String strJoin = "";
        String delimiter = "#";

        for (Short item : list) {
            if (!"".equals(strJoin)) {
                strJoin = strJoin + delimiter;
            }

            strJoin = strJoin + item;
        }

        return strJoin;
    }
    
    /**
     * Kilometres, so getDistance first computes a distance in km.
     */
    private static double EARTH_RADIUS = 6378.137;
    
    private static double rad(double d) {
       return d * Math.PI / 180.0;
    }

    // great-circle distance between two coordinates, in metres
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
       double radLat1 = rad(lat1);
       double radLat2 = rad(lat2);
       double a = radLat1 - radLat2;
       double b = rad(lng1) - rad(lng2);

       double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
        Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
       s = s * EARTH_RADIUS;
       // Example: s = 1.23456 km gives round(12345.6) = 12346, then long division by 10 gives
       // 1234, so the result is whole metres with the last digit truncated.
       s = Math.round(s * 10000) / 10;

       return s;
    }
    
    /**
     * Only the basic CJK Unified Ideographs block counts; Chinese punctuation, full-width
     * characters and the extension blocks return false.
     */
    public static boolean isChineseChar(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if(ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
            return true;
        }
        return false;
    }

    /**
     * Every character must pass isChineseChar, so one space or digit makes the whole string false;
     * null and "" are false too.
     */
    public static boolean isChineseString(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }

        char[] ch = str.toCharArray();

        for (int i = 0; i < str.length(); i++) {
            if (!isChineseChar(ch[i])) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Produces {"attributes":[{"attr_id","name","type","options":[...],"default"}]} in the map's
     * iteration order, with each option written as its stored jsonSelf. A null or empty map, or a
     * JSONException inside the loop, yields the literal string "NULL", which jsonToAttrs turns
     * back into an empty map.
     */
    public static String attrsToJson(LinkedHashMap<Integer, ExtendAttr> extendAttrs) {
        JSONObject json = null;

        if (extendAttrs != null && !extendAttrs.isEmpty()) {
            try {
                JSONArray array = new JSONArray();
                for (Map.Entry<Integer, RecruitUtil.ExtendAttr> entry : extendAttrs.entrySet()) {
                    RecruitUtil.ExtendAttr attr = entry.getValue();
                    JSONObject jsonAttr = new JSONObject();
                    jsonAttr.put("attr_id", attr.attrId);
                    jsonAttr.put("name", attr.name);
                    jsonAttr.put("type", attr.type);
                    JSONArray options = new JSONArray();
                    for (RecruitUtil.ExtendAttrOption option : attr.options) {
                        options.put(option.jsonSelf);
                    }
                    jsonAttr.put("options", options);
                    jsonAttr.put("default", attr.defaultValue);
                    array.put(jsonAttr);
                }
                json = new JSONObject();
                json.put("attributes", array);
            } catch (JSONException e) {
                SdkLogger.v("RecruitUtil", "parse json string error:" + e.getMessage());
                e.printStackTrace();
            }
        }
        
        if (json == null) {
            return "NULL";
        } else {
            return json.toString();
        }
    }
    
    /**
     * Returns an empty map for null, "" or any casing of "NULL". Attributes are keyed by attr_id
     * in array order; a repeated id replaces the earlier value but keeps its first position. If
     * parsing fails partway, the attributes already added are returned and the rest are dropped.
     */
    public static LinkedHashMap<Integer, RecruitUtil.ExtendAttr> jsonToAttrs(String attrJson) {
        LinkedHashMap<Integer, RecruitUtil.ExtendAttr> attrs = new LinkedHashMap<Integer, RecruitUtil.ExtendAttr>();
        RecruitUtil.ExtendAttr attr = null;
        JSONObject json = null;
        JSONObject jsonOption = null;
        
        if (attrJson == null || attrJson.equals("") || attrJson.toUpperCase().equals("NULL")) {
            return attrs;
        }

        try {
            json = new JSONObject(attrJson);
            JSONArray array = json.getJSONArray("attributes");
            for (int i = 0; i < array.length(); i++) {
                json = (JSONObject)array.get(i);
                attr = new RecruitUtil.ExtendAttr();
                attr.defaultValue = -1;
                attr.attrId = json.getInt("attr_id");
                attr.name = json.getString("name");
                attr.type = json.getString("type");
                // A missing or non-integer "default" is tolerated on its own so one attribute
                // without a default does not stop the parse; the other fields are required and
                // abort it.
                try {
                    attr.defaultValue = json.getInt("default");
                } catch (JSONException e) {
                    attr.defaultValue = -1;
                }
                JSONArray options = json.getJSONArray("options");
                attr.options = new ArrayList<RecruitUtil.ExtendAttrOption>();
                for (int j = 0; j < options.length(); j++) {
                    jsonOption = (JSONObject)options.get(j);
                    RecruitUtil.ExtendAttrOption option = new RecruitUtil.ExtendAttrOption();
                    option.jsonSelf = jsonOption;
                    option.optionId = jsonOption.getInt("option_id");
                    option.optionName = jsonOption.getString("option_name");
                    attr.options.add(option);
                }
                attrs.put(attr.attrId, attr);
            }
        } catch (JSONException e) {
            SdkLogger.v("RecruitUtil", "parse json string error:" + e.getMessage());
            e.printStackTrace();
        }

        return attrs;
    }
    
    /**
     * Both strings are parsed first, so "NULL", "" and null all compare equal to each other as
     * empty maps. Option order does not matter, since each option of the first attribute is
     * searched for in the second by id and name; defaultValue is not compared.
     */
    public static boolean isSameAttrs(String attrs1, String attrs2) {
        LinkedHashMap<Integer, RecruitUtil.ExtendAttr> fldAttrs1 = jsonToAttrs(attrs1);
        LinkedHashMap<Integer, RecruitUtil.ExtendAttr> fldAttrs2 = jsonToAttrs(attrs2);
        
        if (fldAttrs1.size() != fldAttrs2.size()) {
            return false;
        }
        
        for (Map.Entry<Integer, RecruitUtil.ExtendAttr> entry : fldAttrs1.entrySet()) {
            if (!fldAttrs2.containsKey(entry.getKey())) {
                return false;
            }
            
            RecruitUtil.ExtendAttr attr1 = entry.getValue();
            RecruitUtil.ExtendAttr attr2 = fldAttrs2.get(entry.getKey());
            
            if (attr1.attrId == attr2.attrId && TextUtils.equals(attr1.name, attr2.name) && TextUtils.equals(attr1.type, attr2.type)) {
                if (attr1.options.size() != attr2.options.size()) {
                    return false;
                }
                
                for (RecruitUtil.ExtendAttrOption opt1 : attr1.options) {
                    boolean existed = false;
                    
                    for (RecruitUtil.ExtendAttrOption opt2 : attr2.options) {
                        if (opt1.optionId == opt2.optionId && TextUtils.equals(opt1.optionName, opt2.optionName)) {
                            // Equal key counts are checked first because isSameJson only walks the
                            // keys of the first object.
                            if (opt1.jsonSelf.length() != opt2.jsonSelf.length()) {
                                return false;
                            }
                            
                            try {
                                if (!isSameJson(opt1.jsonSelf, opt2.jsonSelf)) {
                                    return false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            
                            existed = true;
                            break;
                        }
                    }
                    
                    if (!existed) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Walks only json1's keys, so the caller must ensure both objects have the same number of
     * keys; a key missing from json2 makes get throw JSONException to the caller. Nested objects
     * are compared recursively, other values with equals, so an Integer 1 and a Long 1 count as
     * different.
     */
    public static boolean isSameJson(JSONObject json1, JSONObject json2) throws JSONException {
        if (json1 == null || json2 == null) {
            return json1 == json2;
        }

        for (Iterator<String> iter = json1.keys(); iter.hasNext();) {
            String key = iter.next();
            
            // Empty keys are skipped, so objects that differ only in an empty-named key compare
            // equal.
            if (key == null || "".equals(key)) {
                continue;
            }
            
            Object value1 = json1.get(key);
            Object value2 = json2.get(key);
            
            if (value1 instanceof JSONObject) {
                if (value2 instanceof JSONObject) {
                    if (!isSameJson((JSONObject)value1, (JSONObject)value2)) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                if (value1 == null) {
                    if (value2 != null) {
                        return false;
                    }
                } else {
                    if (!value1.equals(value2)) {
                        return false;
                    }
                }
            }
        }
        
        return true;
    }
}
