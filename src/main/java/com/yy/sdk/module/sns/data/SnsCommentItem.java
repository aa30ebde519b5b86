/*
 * Holds one comment on a feed post and moves it between three forms: a protocol FeedComment read
 * by readFromProto, a JSONObject with short keys, and an Android Parcel. avatarUrl and gender are
 * filled only from JSON or a Parcel, because readFromProto does not set them.
 */
package com.yy.sdk.module.sns.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsCommentItem implements Parcelable {
    public long id;
    public int uid;
    public String name;
    public String avatarUrl;
    public String gender;
    public String comment;
    public String replyName;
    public int floor;
    public long time;
    public long likeIdByGetter;
    public int likeCount;
    public long postId;

    public SnsCommentItem() {
    }

    public void readFromProto(com.yy.sdk.protocol.sns.z.FeedComment comment) {
        id = comment.id;
        uid = comment.uid;
        this.comment = comment.text;
        // Casting to long before multiplying keeps the seconds-to-milliseconds step from
        // overflowing int: 1,500,000,000 s becomes 1,500,000,000,000 ms.
        time = ((long)comment.timeSeconds) * 1000;
        likeIdByGetter = comment.likeIdByGetter;
        likeCount = comment.likeCount;
        postId = comment.postId;
        name = comment.name;
        // The reply name is taken only when comment.isReply is nonzero; otherwise replyName keeps
        // its prior value.
        if (comment.isReply != 0) {
            replyName = comment.stringExtras.get((short)0);
        }
        // floor is set only when intExtras has key 0; otherwise it keeps its prior value.
        if (comment.intExtras.containsKey((short)0)) {
            this.floor = comment.intExtras.get((short)0).intValue();
        }
    }

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("uid", uid);
            // Null string fields are left out rather than stored, so the object carries only the
            // fields that are set.
            if (name != null) {
                obj.put("name", name);
            }
            if (avatarUrl != null) {
                obj.put("aurl", avatarUrl);
            }
            if (gender != null) {
                obj.put("gd", gender);
            }
            if (comment != null) {
                obj.put("cmt", comment);
            }
            obj.put("time", time);
            obj.put("lid", likeIdByGetter);
            obj.put("clike", likeCount);
            obj.put("pid", postId);
            obj.put("f", floor);
            // replyName is put even when null, and org.json's put with a null value removes the
            // key instead of storing it.
            obj.put("re_user", replyName);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return obj;
    }

    public void readFromJsonObject(JSONObject obj) {
        id = obj.optLong("id");
        uid = obj.optInt("uid");
        // The opt methods return an empty string or zero for absent keys, so a null field left out
        // by toJsonObject reads back as an empty string.
        name = obj.optString("name");
        avatarUrl = obj.optString("aurl");
        gender = obj.optString("gd");
        comment = obj.optString("cmt");
        time = obj.optLong("time");
        likeIdByGetter = obj.optLong("lid");
        likeCount = obj.optInt("clike");
        postId = obj.optLong("pid");
        floor = obj.optInt("f");
        replyName = obj.optString("re_user");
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
        dest.writeString(comment);
        dest.writeLong(time);
        dest.writeLong(likeIdByGetter);
        dest.writeInt(likeCount);
        dest.writeLong(postId);
        dest.writeInt(floor);
        dest.writeString(replyName);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a change to one must be mirrored in the
     * other.
     */
    public void readFromParcel(Parcel src) {
        id = src.readLong();
        uid = src.readInt();
        name = src.readString();
        avatarUrl = src.readString();
        gender = src.readString();
        comment = src.readString();
        time = src.readLong();
        likeIdByGetter = src.readLong();
        likeCount = src.readInt();
        postId = src.readLong();
        floor = src.readInt();
        replyName = src.readString();
    }

    public static final Parcelable.Creator<SnsCommentItem> CREATOR = new Parcelable.Creator<SnsCommentItem>() {
        @Override
        public SnsCommentItem createFromParcel(Parcel source) {
            SnsCommentItem com = new SnsCommentItem();
            com.readFromParcel(source);
            return com;
        }

        @Override
        public SnsCommentItem[] newArray(int size) {
            return new SnsCommentItem[size];
        }
    };

}
