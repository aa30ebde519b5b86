/*
 * Holds one like on a post or comment and converts it between a protocol FeedLike, a JSONObject
 * and an Android Parcel. The proto path sets no avatarUrl or gender, so those come only from JSON
 * or a Parcel.
 */
package com.yy.sdk.module.sns.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsLikeItem implements Parcelable {
    public long id;
    public int uid;
    public String name;
    public String avatarUrl;
    public String gender;
    public long time;
    public long postId;
    public long commentId;

    public SnsLikeItem() {
    }

    public void readFromProto(com.yy.sdk.protocol.sns.z.FeedLike like) {
        id = like.id;
        uid = like.uid;
        // Widening to long before scaling keeps the millisecond value from overflowing int:
        // 1,500,000,000 s becomes 1,500,000,000,000 ms.
        time = ((long)like.timeSeconds) * 1000;
        postId = like.postId;
        commentId = like.commentId;

        name = like.name;
    }

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("uid", uid);
            // Null strings are omitted, and the gender key here is "gender" rather than the "gd"
            // used by SnsCommentItem, so the two JSON forms do not share that key.
            if (name != null) {
                obj.put("name", name);
            }
            if (avatarUrl != null) {
                obj.put("aurl", avatarUrl);
            }
            if (gender != null) {
                obj.put("gender", gender);
            }
            obj.put("time", time);
            obj.put("pid", postId);
            obj.put("cid", commentId);
        } catch (JSONException e) {
            // The stack trace is printed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return obj;
    }

    public void readFromJsonObject(JSONObject obj) {
        // A null object leaves every field unchanged, and absent keys read as empty strings or
        // zero.
        if (obj != null) {
            id = obj.optLong("id");
            uid = obj.optInt("uid");
            name = obj.optString("name");
            avatarUrl = obj.optString("aurl");
            gender = obj.optString("gender");
            time = obj.optLong("time");
            postId = obj.optLong("pid");
            commentId = obj.optLong("cid");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(gender);
        dest.writeLong(time);
        dest.writeLong(postId);
        dest.writeLong(commentId);
    }

    /**
     * Reads in the same order writeToParcel writes, so the two must change together.
     */
    public void readFromParcel(Parcel src) {
        id = src.readLong();
        uid = src.readInt();
        name = src.readString();
        avatarUrl = src.readString();
        gender = src.readString();
        time = src.readLong();
        postId = src.readLong();
        commentId = src.readLong();
    }

    public static final Parcelable.Creator<SnsLikeItem> CREATOR = new Parcelable.Creator<SnsLikeItem>() {
        @Override
        public SnsLikeItem createFromParcel(Parcel source) {
            SnsLikeItem like = new SnsLikeItem();
            like.readFromParcel(source);
            return like;
        }

        @Override
        public SnsLikeItem[] newArray(int size) {
            return new SnsLikeItem[size];
        }
    };

}
