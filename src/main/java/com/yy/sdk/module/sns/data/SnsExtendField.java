/*
 * Holds an extension record with a type, title, icon and share links and an id; it is converted to
 * and from a JSON string and passed across Parcels.
 */
package com.yy.sdk.module.sns.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsExtendField implements Parcelable {

    public static final int TYPE_DEFAULT = -1;

    public long id;
    public int type = TYPE_DEFAULT;
    public String title;
    public String iconUrl;
    public String shareUrl;

    public boolean isWebShare() {
        // Returns true regardless of type or field values.
        return true;
    }

    public void readFromJson(String json) {
        // Null or empty input leaves every field unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // A malformed string throws here before any field is assigned, so the catch leaves the
            // object as it was.
            JSONObject obj = new JSONObject(json);
            // A missing "type" key yields 0, not TYPE_DEFAULT.
            type = obj.optInt("type");
            title = obj.optString("title");
            iconUrl = obj.optString("iconUrl");
            shareUrl = obj.optString("shareUrl");
            id = obj.optLong("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", type);

            // Empty strings and a zero id are left out, so they read back as empty strings and 0;
            // type is always written.
            if (!TextUtils.isEmpty(title)) {
                obj.put("title", title);
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                obj.put("iconUrl", iconUrl);
            }
            if (!TextUtils.isEmpty(shareUrl)) {
                obj.put("shareUrl", shareUrl);
            }
            if (id != 0) {
                obj.put("id", id);
            }
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws, and callers then get null instead of a string.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(shareUrl);
        dest.writeLong(id);
    }

    /**
     * Private and used only by CREATOR; it reads fields in the same order writeToParcel writes
     * them.
     */
    private void readFromParcel(Parcel src) {
        type = src.readInt();
        title = src.readString();
        iconUrl = src.readString();
        shareUrl = src.readString();
        id = src.readLong();
    }

    public static final Parcelable.Creator<SnsExtendField> CREATOR = new Parcelable.Creator<SnsExtendField>() {
        @Override
        public SnsExtendField createFromParcel(Parcel source) {
            SnsExtendField info = new SnsExtendField();
            info.readFromParcel(source);
            return info;
        }

        @Override
        public SnsExtendField[] newArray(int size) {
            return new SnsExtendField[size];
        }
    };
}
