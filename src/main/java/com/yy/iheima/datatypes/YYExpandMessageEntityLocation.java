/*
 * Holds a shared map location as an expand-message entity that can travel both through an Android
 * Parcel and as JSON. The location is the coordinates, place name, formatted address, province,
 * city, and a thumbnail URL and path. writeToParcel and the Parcel constructor must move the eight
 * fields in the same order. getmJSONObjectStr builds JSON under the same keys that parse reads
 * back, so a JSON round trip restores every field.
 */
package com.yy.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a location message entity. Saves the thumbmail uri and the information
 * needed to show the location.
 */
public class YYExpandMessageEntityLocation extends YYExpandMessage.YYExpandMessageEntity {

    public static final String JSON_LOCATION = "location";

    /**
     * These keys are shared by buildJsonObject and parse, so changing one changes what both write
     * and accept.
     */
    private static final String JSON_KEY_LATITUE       = "latitue";
    private static final String JSON_KEY_LONGITUDE     = "longitude";
    private static final String JSON_KEY_POI           = "poi";
    private static final String JSON_KEY_FORMAT_ADDRESS = "formatedAddress";
    private static final String JSON_KEY_PROVINCE       = "province";
    private static final String JSON_KEY_CITY           = "city";
    private static final String JSON_KEY_THUMBMAIL_URI = "thumbmailUri";
    private static final String JSON_KEY_THUMBNAIL_PATH = "thumbnailPath";
    private static final String TAG = YYExpandMessageEntityLocation.class.getSimpleName();

    //information
    public double mLatitue;
    public double mLongitude;
    /**
     * Text fields start as empty strings, so a default-constructed entity writes "" rather than
     * dropping each text key from its JSON.
     */
    public String mPoi = "";
    public String mFormatedAddress = "";
    public String mProvince = "";
    public String mCity = "";

    //url of thumbmail
    public String mThumbmailUrl = "";
    public String mThumbnailPath = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Field order here is the Parcel layout: the Parcel constructor reads two doubles and then
        // six strings in exactly this sequence, and any mismatch shifts every later field.
        dest.writeDouble(mLatitue);
        dest.writeDouble(mLongitude);
        dest.writeString(mPoi);
        dest.writeString(mFormatedAddress);
        dest.writeString(mProvince);
        dest.writeString(mCity);
        dest.writeString(mThumbmailUrl);
        dest.writeString(mThumbnailPath);
    }

    public YYExpandMessageEntityLocation() {
    }

    public YYExpandMessageEntityLocation(Parcel source) {
        mLatitue = source.readDouble();
        mLongitude = source.readDouble();
        mPoi = source.readString();
        mFormatedAddress = source.readString();
        mProvince = source.readString();
        mCity = source.readString();
        mThumbmailUrl = source.readString();
        mThumbnailPath = source.readString();
    }

    /**
     * Puts every field, empty strings included, under its key. A JSONException from put, such as
     * for a NaN or infinite coordinate, is rethrown as an unchecked IllegalArgumentException.
     */
    private JSONObject buildJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(JSON_KEY_LATITUE, mLatitue);
            jsonObject.put(JSON_KEY_LONGITUDE, mLongitude);
            jsonObject.put(JSON_KEY_POI, mPoi);
            jsonObject.put(JSON_KEY_FORMAT_ADDRESS, mFormatedAddress);
            jsonObject.put(JSON_KEY_PROVINCE, mProvince);
            jsonObject.put(JSON_KEY_CITY, mCity);
            jsonObject.put(JSON_KEY_THUMBMAIL_URI, mThumbmailUrl);
            jsonObject.put(JSON_KEY_THUMBNAIL_PATH, mThumbnailPath);

        } catch (JSONException e) {
            throw new IllegalArgumentException("YYLocationMessage buildJsonString: compose json failed" + e);
        }

        return jsonObject;
    }

    public static final Parcelable.Creator<YYExpandMessageEntityLocation> CREATOR = new
            YYExpandMessageEntityLocationCreator();

    /**
     * Walks only the keys actually present and copies the recognized ones, so absent keys leave
     * the current field values untouched and unknown keys are ignored. A non-numeric coordinate
     * becomes NaN through optDouble. The result is always true.
     */
    public boolean parse(JSONObject entity) {
        Iterator<?> iterator = entity.keys();
        while(iterator.hasNext()) {
            String key = (String)iterator.next();
            if (JSON_KEY_LATITUE.equals(key))
                this.mLatitue = entity.optDouble(JSON_KEY_LATITUE);
            else if (JSON_KEY_LONGITUDE.equals(key))
                this.mLongitude = entity.optDouble(JSON_KEY_LONGITUDE);
            else if (JSON_KEY_POI.equals(key))
                this.mPoi = entity.optString(JSON_KEY_POI);
            else if (JSON_KEY_FORMAT_ADDRESS.equals(key))
                this.mFormatedAddress = entity.optString(JSON_KEY_FORMAT_ADDRESS);
            else if (JSON_KEY_THUMBMAIL_URI.equals(key))
                this.mThumbmailUrl = entity.optString(JSON_KEY_THUMBMAIL_URI);
            else if (JSON_KEY_THUMBNAIL_PATH.equals(key))
                this.mThumbnailPath = entity.optString(JSON_KEY_THUMBNAIL_PATH);
            else if (JSON_KEY_PROVINCE.equals(key))
                this.mProvince = entity.optString(JSON_KEY_PROVINCE);
            else if (JSON_KEY_CITY.equals(key))
                this.mCity = entity.optString(JSON_KEY_CITY);
        }
        return true;
    }

    @Override
    public JSONObject getmJSONObjectStr() {
        return buildJsonObject();
    }

    @Override
    public void parsemJSONObject(JSONObject json) {
        // A null argument is ignored and leaves the entity unchanged.
        if (json != null) {
            this.parse(json);
        }
    }


}
