/*
 * Gift entity of an expand message, holding a gift type id, name, count and icon that move between
 * JSON and a Parcel. parsemJSONObject passes a non-null object to parse, and getmJSONObjectStr
 * builds a fresh object from the public fields. The Parcel constructor reads back what
 * writeToParcel wrote.
 */
package sg.bigo.drarimex.iheima.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class YYExpandMessageEntityGift extends YYExpandMessage.YYExpandMessageEntity {

    private static final String TAG = YYExpandMessageEntityGift.class.getSimpleName();

    private static final String JSON_KEY_GIFT_TYPE_ID = "giftTypeId";
    private static final String JSON_KEY_GIFT_NAME = "giftName";
    private static final String JSON_KEY_GIFT_COUNT = "giftCount";
    private static final String JSON_KEY_ICON = "icon";

    public int mGiftTypeId;
    public String mGiftName;
    public int mGiftCount;
    /**
     * Starts as an empty string, so the icon is non-null on a fresh instance and when parsed JSON
     * lacks the icon key.
     */
    public String mIcon = "";

    public static final Parcelable.Creator<YYExpandMessageEntityGift> CREATOR
        = new ExpandMessageEntityGiftCreator();

    public YYExpandMessageEntityGift() {

    }

    /**
     * Reads the two ints and then the two strings in exactly the order writeToParcel writes them,
     * so any change on one side must be made on the other.
     */
    public YYExpandMessageEntityGift(Parcel src) {
        mGiftTypeId = src.readInt();
        mGiftCount = src.readInt();
        mGiftName = src.readString();
        mIcon = src.readString();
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
        dest.writeInt(mGiftTypeId);
        dest.writeInt(mGiftCount);
        dest.writeString(mGiftName);
        dest.writeString(mIcon);
    }

    private JSONObject buildJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JSON_KEY_GIFT_TYPE_ID, mGiftTypeId);
            jsonObject.put(JSON_KEY_GIFT_COUNT, mGiftCount);
            jsonObject.put(JSON_KEY_GIFT_NAME, mGiftName);
            jsonObject.put(JSON_KEY_ICON, mIcon);

            return jsonObject;
        } catch (JSONException e) {
            // A JSON failure is raised as an unchecked exception instead of returning a partial
            // object.
            throw new IllegalArgumentException(
                "YYExpandMessageEntityGift buildJsonString: compose json failed" + e);
        }
    }

    /**
     * Walks only the keys that are present, so a missing key leaves that field at its current
     * value; for example mIcon stays "". Always returns true.
     */
    public boolean parse(JSONObject jsonObject) {
        final Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            final String filed = iterator.next();
            if (JSON_KEY_GIFT_TYPE_ID.equals(filed)) {
                mGiftTypeId = jsonObject.optInt(JSON_KEY_GIFT_TYPE_ID);
            } else if (JSON_KEY_GIFT_COUNT.equals(filed)) {
                mGiftCount = jsonObject.optInt(JSON_KEY_GIFT_COUNT);
            } else if (JSON_KEY_GIFT_NAME.equals(filed)) {
                mGiftName = jsonObject.optString(JSON_KEY_GIFT_NAME);
            } else if (JSON_KEY_ICON.equals(filed)) {
                mIcon = jsonObject.optString(JSON_KEY_ICON);
            }
        }
        return true;
    }

    /**
     * 礼物消息显示(礼物名字和个数).
     */
    public String getContentMsg() {
        // A null name yields the placeholder. Otherwise the result is name and count, so "Rose"
        // and 3 give "Rose X 3".
        if (mGiftName == null) {
            return "unknow";
        }

        return mGiftName + " X " + mGiftCount;
    }

}
