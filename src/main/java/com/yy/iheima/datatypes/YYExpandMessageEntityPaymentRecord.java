/*
 * Stores a payment result record: a title, a success code, a time value and an insertion-ordered
 * map of extra string pairs. The record converts to and from both a Parcel and JSON. In JSON the
 * extras are an array of small objects that parsing flattens into one map. Serialization writes
 * back one single-pair object per map entry.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityPaymentRecord extends YYExpandMessage.YYExpandMessageEntity {

    private static final String JSON_KEY_TITLE = "title";
    private static final String JSON_KEY_SUCCESS = "success"; // 0 失败，1成功
    private static final String JSON_KEY_TIME = "time";
    private static final String JSON_KEY_EXTRA = "extra";
    private String title;
    private int success;
    private long time;
    /**
     * LinkedHashMap keeps extras in the order their keys were first inserted, which is the order
     * getmJSONObjectStr writes them.
     */
    private LinkedHashMap<String, String> extra;

    public YYExpandMessageEntityPaymentRecord() {
    }

    YYExpandMessageEntityPaymentRecord(Parcel source){
        readFromParcel(source);
    }

    public void readFromParcel(Parcel source){
        title = source.readString();
        success = source.readInt();
        time = source.readLong();
        // Read order mirrors writeToParcel: title, success, time, then the map into a fresh
        // LinkedHashMap.
        extra = new LinkedHashMap<>();
        source.readMap(extra, ClassLoader.getSystemClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(title);
        dest.writeInt(success);
        dest.writeLong(time);
        dest.writeMap(extra);
    }

    public static final Parcelable.Creator<YYExpandMessageEntityPaymentRecord> CREATOR = new YYExpandMessageEntityPaymentRecordCreator();

    @Override
    public void parsemJSONObject(JSONObject json) {
        if (json != null) {
            // Missing keys give "" for title and 0 for success and time. extra is always replaced
            // with a new map, which is empty when no array is present.
            title = json.optString(JSON_KEY_TITLE);
            success = json.optInt(JSON_KEY_SUCCESS);
            time = json.optLong(JSON_KEY_TIME);
            JSONArray jsonArray = json.optJSONArray(JSON_KEY_EXTRA);
            extra = new LinkedHashMap<String, String>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject o = (JSONObject) jsonArray.get(i);
                        Iterator<?> iterator = o.keys();
                        // Every key of every element is copied, so one element may contribute
                        // several pairs. A repeated key keeps its first position but takes the
                        // last value: [{"a":"1"},{"b":"2"},{"a":"3"}] gives a=3, b=2 in that
                        // order.
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            extra.put(key, o.optString(key));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JSONObject getmJSONObjectStr() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_KEY_TITLE, title);
            jsonObject.put(JSON_KEY_SUCCESS, success);
            jsonObject.put(JSON_KEY_TIME, time);
            JSONArray array = new JSONArray();
            // Each entry becomes its own one-key object, so a=3, b=2 becomes
            // [{"a":"3"},{"b":"2"}], which parsemJSONObject reads back into the same map.
            for(Map.Entry<String, String> entry:extra.entrySet()){
                JSONObject json = new JSONObject();
                json.put(entry.getKey(), entry.getValue());
                array.put(json);
            }
            jsonObject.put(JSON_KEY_EXTRA, array);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityPaymentRecord genMessageText: compose json failed" + e);
        }
        return jsonObject;
    }

    public String getTitle() {
        return title;
    }

    public int getSuccess() {
        return success;
    }

    public long getTime() {
        return time;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
