/*
 * Location entity of an expand message, holding coordinates, a point of interest, a formatted
 * address, province, city and a thumbnail URL and path, converted to and from JSON and a Parcel.
 * parsemJSONObject passes non-null input to parse, and getmJSONObjectStr builds a new object
 * through buildJsonObject. The Parcel constructor mirrors writeToParcel field for field. The
 * string fields start as empty strings, so a fresh or partly parsed instance carries "" rather
 * than null for any key that was never set.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityLocation extends YYExpandMessage.YYExpandMessageEntity {

    private static final String TAG = YYExpandMessageEntityLocation.class.getSimpleName();

    public static final String JSON_LOCATION = "location";

    private static final String JSON_KEY_LATITUE = "latitue";
    private static final String JSON_KEY_LONGITUDE = "longitude";
    private static final String JSON_KEY_POI = "poi";
    private static final String JSON_KEY_THUMBMAIL_URI = "thumbmailUri";
    private static final String JSON_KEY_THUMBNAIL_PATH = "thumbnailPath";
    private static final String JSON_KEY_FORMAT_ADDRESS = "formatedAddress";

    private static final String JSON_KEY_PROVINCE = "province";
    private static final String JSON_KEY_CITY = "city";

    /**
     * Stays 0.0 on a fresh instance; parse overwrites it only when the latitue key is present.
     */
    public double mLatitue;
    public double mLongitude;
    public String mPoi = "";
    public String mFormatedAddress = "";
    public String mProvince = "";
    public String mCity = "";
    public String mThumbmailUrl = "";
    public String mThumbnailPath = "";

    public static final Parcelable.Creator<YYExpandMessageEntityLocation> CREATOR
        = new ExpandMessageEntityLocationCreator();

    public YYExpandMessageEntityLocation() {

    }

    /**
     * Reads two doubles and six strings in the exact order writeToParcel writes them; a mismatch
     * would shift every later field.
     */
    public YYExpandMessageEntityLocation(Parcel src) {
        mLatitue = src.readDouble();
        mLongitude = src.readDouble();
        mPoi = src.readString();
        mFormatedAddress = src.readString();

        mProvince = src.readString();
        mCity = src.readString();
        mThumbmailUrl = src.readString();
        mThumbnailPath = src.readString();
    }

    @Override
    public void parsemJSONObject(JSONObject jo) {
        if (jo != null) {
            parse(jo);
        }
    }

    @Override
    public JSONObject getmJSONObjectStr() {
        return buildJsonObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitue);
        dest.writeDouble(mLongitude);
        dest.writeString(mPoi);
        dest.writeString(mFormatedAddress);

        // Province and city sit between the address and the thumbnail fields in the parcel layout,
        // and the constructor reads them in this same position.
        dest.writeString(mProvince);
        dest.writeString(mCity);

        dest.writeString(mThumbmailUrl);
        dest.writeString(mThumbnailPath);
    }

    private JSONObject buildJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // JSONObject rejects NaN and infinite doubles, so a coordinate that optDouble turned
            // into NaN makes this put throw and the method raise IllegalArgumentException.
            jsonObject.put(JSON_KEY_LATITUE, mLatitue);
            jsonObject.put(JSON_KEY_LONGITUDE, mLongitude);
            jsonObject.put(JSON_KEY_POI, mPoi);
            jsonObject.put(JSON_KEY_FORMAT_ADDRESS, mFormatedAddress);

            jsonObject.put(JSON_KEY_PROVINCE, mProvince);
            jsonObject.put(JSON_KEY_CITY, mCity);

            jsonObject.put(JSON_KEY_THUMBMAIL_URI, mThumbmailUrl);
            jsonObject.put(JSON_KEY_THUMBNAIL_PATH, mThumbnailPath);

            return jsonObject;
        } catch (JSONException e) {
            throw new IllegalArgumentException(
                    "YYLocationMessage buildJsonString: compose json failed" + e);
        }
    }


    /**
     * Dispatches on each key actually present, so absent keys keep their earlier values and
     * unknown keys are ignored. A coordinate that is present but not numeric becomes NaN through
     * optDouble. Always returns true.
     */
    public boolean parse(JSONObject jsonObject) {
        final Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            final String filed = iterator.next();
            if (JSON_KEY_LATITUE.equals(filed)) {
                mLatitue = jsonObject.optDouble(JSON_KEY_LATITUE);
            } else if (JSON_KEY_LONGITUDE.equals(filed)) {
                mLongitude = jsonObject.optDouble(JSON_KEY_LONGITUDE);
            } else if (JSON_KEY_POI.equals(filed)) {
                mPoi = jsonObject.optString(JSON_KEY_POI);
            } else if (JSON_KEY_FORMAT_ADDRESS.equals(filed)) {
                mFormatedAddress = jsonObject.optString(JSON_KEY_FORMAT_ADDRESS);
            } else if (JSON_KEY_THUMBMAIL_URI.equals(filed)) {
                mThumbmailUrl = jsonObject.optString(JSON_KEY_THUMBMAIL_URI);
            } else if (JSON_KEY_THUMBNAIL_PATH.equals(filed)) {
                mThumbnailPath = jsonObject.optString(JSON_KEY_THUMBNAIL_PATH);
            } else if (JSON_KEY_PROVINCE.equals(filed)) {
                mProvince = jsonObject.optString(JSON_KEY_PROVINCE);
            } else if (JSON_KEY_CITY.equals(filed)) {
                mCity = jsonObject.optString(JSON_KEY_CITY);
            }
        }
        return true;
    }
}
