/*
 * Holds up to three menu buttons, each a title with a link in numbered slots 1 to 3, and converts
 * them between a Parcel and a JSON "buttons" array. parsemJSONObject routes each array element to
 * the first slot whose link key it carries with a non-empty value. getmJSONObjectStr emits one
 * element per slot that has both a non-empty title and a non-empty link, so its output parses back
 * into the same slots. The Parcel layout is six strings in the fixed order title then link, for
 * slots 1, 2 and 3.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityMenuButtons extends YYExpandMessage.YYExpandMessageEntity {

    private static final String JSON_KEY_BUTTONS    = "buttons";
    private static final String JSON_KEY_T1         = "t1";
    private static final String JSON_KEY_I1         = "i1";
    private static final String JSON_KEY_T2         = "t2";
    private static final String JSON_KEY_I2         = "i2";
    private static final String JSON_KEY_T3         = "t3";
    private static final String JSON_KEY_I3         = "i3";
    private static final String TAG = YYExpandMessageEntityMenuButtons.class.getSimpleName();

    /**
     * Slots start null and stay null until parsing or a Parcel fills them. getmJSONObjectStr skips
     * any slot that lacks either string.
     */
    private String mTitle1;
    private String mLink1;
    private String mTitle2;
    private String mLink2;
    private String mTitle3;
    private String mLink3;

    @Override
    public int describeContents() {
        return 0;
    }


    public YYExpandMessageEntityMenuButtons() {
    }

    YYExpandMessageEntityMenuButtons(Parcel source){
        readFromParcel(source);
    }


    /**
     * Must read in the same order writeToParcel writes: title1, link1, title2, link2, title3,
     * link3.
     */
    public void readFromParcel(Parcel source) {
        mTitle1 = source.readString();
        mLink1 = source.readString();
        mTitle2 = source.readString();
        mLink2 = source.readString();
        mTitle3 = source.readString();
        mLink3 = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(mTitle1);
        dest.writeString(mLink1);
        dest.writeString(mTitle2);
        dest.writeString(mLink2);
        dest.writeString(mTitle3);
        dest.writeString(mLink3);
    }

    public static final Parcelable.Creator<YYExpandMessageEntityMenuButtons> CREATOR = new YYExpandMessageEntityMenuButtonsCreator();

    @Override
    public void parsemJSONObject(JSONObject json) {
        if (json==null) return;
        // Without a buttons array nothing changes and only a verbose log line is written. Slots
        // set earlier are kept, not cleared.
        JSONArray jsonArray = json.optJSONArray(JSON_KEY_BUTTONS);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = null;
                try {
                    o = (JSONObject) jsonArray.get(i);
                    String link1 = null;
                    try {
                        // getString throws when i1 is absent; the exception is caught and logged,
                        // and the element falls through to the i2 check. A present, non-empty i1
                        // claims slot 1, and continue skips the slot 2 and slot 3 checks.
                        link1 = o.getString(JSON_KEY_I1);
                        if (!TextUtils.isEmpty(link1)) {
                            // If t1 is missing this throws before mLink1 is assigned, so slot 1
                            // keeps its old values and the element is then tried against slot 2.
                            mTitle1 = o.getString(JSON_KEY_T1);
                            mLink1 = link1;
                            continue;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String link2 = null;
                    try {
                        link2 = o.getString(JSON_KEY_I2);
                        if (!TextUtils.isEmpty(link2)) {
                            mTitle2 = o.getString(JSON_KEY_T2);
                            mLink2 = link2;
                            continue;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String link3 = null;
                    try {
                        link3 = o.getString(JSON_KEY_I3);
                        // Example: [{"t1":"A","i1":"x"},{"t3":"C","i3":"z"}] sets slot 1 to A/x.
                        // The second element fails the i1 and i2 lookups, so it sets slot 3 to
                        // C/z. Slot 2 keeps its earlier value, and a later element with the same
                        // slot key overwrites an earlier one.
                        if (!TextUtils.isEmpty(link3)) {
                            mTitle3 = o.getString(JSON_KEY_T3);
                            mLink3 = link3;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        else
            BaseLogger.v(TAG, "parsemJSONObject jsonArray=null");
    }

    @Override
    public JSONObject getmJSONObjectStr() {
        // With no complete slot the result is {"buttons":[]}. A JSONException while building is
        // rethrown as IllegalArgumentException.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            if (!TextUtils.isEmpty(mTitle1) && !TextUtils.isEmpty(mLink1)) {
                JSONObject obj = new JSONObject();
                obj.put(JSON_KEY_T1, mTitle1);
                obj.put(JSON_KEY_I1, mLink1);
                array.put(obj);
            }
            if (!TextUtils.isEmpty(mTitle2) && !TextUtils.isEmpty(mLink2)) {
                JSONObject obj = new JSONObject();
                obj.put(JSON_KEY_T2, mTitle2);
                obj.put(JSON_KEY_I2, mLink2);
                array.put(obj);
            }
            if (!TextUtils.isEmpty(mTitle3) && !TextUtils.isEmpty(mLink3)) {
                JSONObject obj = new JSONObject();
                obj.put(JSON_KEY_T3, mTitle3);
                obj.put(JSON_KEY_I3, mLink3);
                array.put(obj);
            }
            jsonObject.put(JSON_KEY_BUTTONS, array);
        } catch (JSONException e) {
            throw new IllegalArgumentException("YYExpandMessageEntityMenuButtons genMessageText: compose json failed" + e);
        }
        return jsonObject;
    }


    @Override
    public String toString() {
        return "YYExpandMessageEntityMenuButtons{" +
                "mTitle1='" + mTitle1 + '\'' +
                ", mLink1='" + mLink1 + '\'' +
                ", mTitle2='" + mTitle2 + '\'' +
                ", mLink2='" + mLink2 + '\'' +
                ", mTitle3='" + mTitle3 + '\'' +
                ", mLink3='" + mLink3 + '\'' +
                '}';
    }

    public String getTitle1() {
        return mTitle1;
    }

    public String getLink1() {
        return mLink1;
    }

    public String getTitle2() {
        return mTitle2;
    }

    public String getLink2() {
        return mLink2;
    }

    public String getTitle3() {
        return mTitle3;
    }

    public String getLink3() {
        return mLink3;
    }
}
