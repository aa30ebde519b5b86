/*
 * Holds one video comment and converts it between three forms: JSON through toJsonObject and
 * readFromJsonObject, an Android Parcel through writeToParcel and readFromParcel, and the protocol
 * VideoComment through changeFromVideoComment. JSON keys equal the field names, so an object
 * written by toJsonObject reads back through readFromJsonObject. A Parcel carries no field names,
 * so writeToParcel and readFromParcel must list the fields in the same order with matching types,
 * and VideoCommentItemCreator, reached through CREATOR, depends on that pairing.
 */
package sg.bigo.drarimex.sdk.module.videocommunity.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;

public class VideoCommentItem implements Parcelable {

    public long comment_id;
    public long post_id;
    public long commented_id;
    public int uid;
    /**
     * When filled by changeFromVideoComment this is the protocol time multiplied by 1000, so 1500
     * becomes 1500000.
     */
    public long comment_time;
    public String com_msg;
    public long likeIdByGetter;
    public int likeCount;
    public String nick_name;
    public String avatarUrl;
    /**
     * Starts as an empty list because readFromJsonObject and readFromParcel add into it rather
     * than creating a new one.
     */
    public ArrayList<Integer> atUids = new ArrayList<>();
    public String reply_name;
    public int floor;

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("comment_id", comment_id);
            obj.put("post_id", post_id);
            obj.put("commented_id", commented_id);
            obj.put("uid", uid);
            obj.put("comment_time", comment_time);
            obj.put("com_msg", com_msg);
            obj.put("likeIdByGetter", likeIdByGetter);
            obj.put("likeCount", likeCount);
            obj.put("nick_name", nick_name);
            obj.put("avatarUrl", avatarUrl);
            // A null list leaves the "atUids" key out of the JSON, and readFromJsonObject then
            // skips the list.
            if (atUids != null) {
                JSONArray uidsJsonArray = new JSONArray();
                for (Integer uid : atUids) {
                    uidsJsonArray.put(uid);
                }

                obj.put("atUids", uidsJsonArray);
            }
            obj.put("reply_name", reply_name);
            obj.put("floor", floor);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void readFromJsonObject(JSONObject obj) {
        // Each opt call falls back to 0 or an empty string when the key is missing; org.json drops
        // keys put with a null value, so a null String field written by toJsonObject comes back as
        // "".
        comment_id = obj.optLong("comment_id");
        post_id = obj.optLong("post_id");
        commented_id = obj.optLong("commented_id");
        uid = obj.optInt("uid");
        comment_time = obj.optLong("comment_time");
        com_msg = obj.optString("com_msg");
        likeIdByGetter = obj.optLong("likeIdByGetter");
        likeCount = obj.optInt("likeCount");
        nick_name = obj.optString("nick_name");
        avatarUrl = obj.optString("avatarUrl");

        // Elements are appended to the current list, and optInt turns any non-numeric entry into
        // 0.
        JSONArray uidsArray = obj.optJSONArray("atUids");
        if (uidsArray != null) {
            int uid;
            for (int i = 0; i < uidsArray.length(); i++) {
                uid = uidsArray.optInt(i);
                atUids.add(uid);
            }
        }

        reply_name = obj.optString("reply_name");
        floor = obj.optInt("floor");
    }

    public void changeFromVideoComment(VideoComment comment) {
        comment_id = comment.comment_id;
        post_id = comment.post_id;
        commented_id = comment.commented_id;
        uid = comment.uid;
        // The L suffix keeps the multiplication in long arithmetic, so 3,000,000 times 1000 gives
        // 3,000,000,000 instead of wrapping past the int limit.
        comment_time = comment.comment_time * 1000L;
        com_msg = comment.com_msg;
        likeIdByGetter = comment.likeIdByGetter;
        likeCount = comment.likeCount;
        nick_name = comment.nick_name;

        // reply_name is read from string attribute key 0 only when commented_id is nonzero;
        // otherwise it keeps its earlier value.
        if (comment.commented_id != 0) {
            reply_name = comment.mapStrAttr.get(0);
        }

        // The containsKey check avoids unboxing a missing entry, which would throw
        // NullPointerException; without key 0, floor stays unchanged.
        if (comment.mapIntAttr.containsKey(0)) {
            floor = comment.mapIntAttr.get(0);
        }
    }

    public static final Creator<VideoCommentItem> CREATOR = new VideoCommentItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeLong(comment_id);
        dest.writeLong(post_id);
        dest.writeLong(commented_id);
        dest.writeInt(uid);
        dest.writeLong(comment_time);
        dest.writeString(com_msg);
        dest.writeLong(likeIdByGetter);
        dest.writeInt(likeCount);
        dest.writeString(nick_name);
        dest.writeString(avatarUrl);
        dest.writeList(atUids);
        dest.writeString(reply_name);
        dest.writeInt(floor);
    }

    public void readFromParcel(android.os.Parcel source) {
        comment_id = source.readLong();
        post_id = source.readLong();
        commented_id = source.readLong();
        uid = source.readInt();
        comment_time = source.readLong();
        com_msg = source.readString();
        likeIdByGetter = source.readLong();
        likeCount = source.readInt();
        nick_name = source.readString();
        avatarUrl = source.readString();
        // readList appends to the list it is given, so clearing first stops a reused item from
        // keeping uids from an earlier read.
        atUids.clear();
        source.readList(atUids, Integer.class.getClassLoader());
        reply_name = source.readString();
        floor = source.readInt();
    }
}
