package com.yy.sdk.module.sns.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A mask of the community: another identity (its own uid, name and avatar) under which the user
 * posts, with the remark the list shows under it (a JSON text). Mirrored to JSON and Parcel with
 * the same keys and order.
 */
public class SnsMaskItem implements Parcelable {
    public int maskUid;
    public String maskName;
    public String avatarUrl;
    public String gender;
    /** A JSON text of what the mask list shows under the name. */
    public String remark;

    public SnsMaskItem() {
    }

    /**
     * Reads in the order writeToParcel writes: uid, name, avatar, gender, remark.
     */
    protected SnsMaskItem(Parcel in) {
        maskUid = in.readInt();
        maskName = in.readString();
        avatarUrl = in.readString();
        gender = in.readString();
        remark = in.readString();
    }

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            // The uid is always written. The strings are written only when non-null, so a null
            // field becomes an absent key, not a JSON null.
            obj.put("uid", maskUid);
            if (maskName != null) {
                obj.put("name", maskName);
            }
            if (avatarUrl != null) {
                obj.put("aurl", avatarUrl);
            }
            if (gender != null) {
                obj.put("gender", gender);
            }
            if (remark != null) {
                obj.put("remark", remark);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void readFromJsonObject(JSONObject obj) {
        // A null object leaves every field as it was.
        if (obj != null) {
            maskUid = obj.optInt("uid");
            // A null fallback turns an absent key back into null, which mirrors toJsonObject
            // leaving it out. A missing uid reads as 0.
            maskName = obj.optString("name", null);
            avatarUrl = obj.optString("aurl", null);
            gender = obj.optString("gender", null);
            remark = obj.optString("remark", null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maskUid);
        dest.writeString(maskName);
        dest.writeString(avatarUrl);
        dest.writeString(gender);
        dest.writeString(remark);
    }

    @Override
    public String toString() {
        // The uid is printed unsigned, so -1 shows as 4294967295.
        return "SnsMaskItem[" + (maskUid & 0xFFFFFFFFL) + "," + maskName + "]";
    }

    public static final Creator<SnsMaskItem> CREATOR = new Creator<SnsMaskItem>() {
        @Override
        public SnsMaskItem createFromParcel(Parcel in) {
            return new SnsMaskItem(in);
        }

        @Override
        public SnsMaskItem[] newArray(int size) {
            return new SnsMaskItem[size];
        }
    };
}
