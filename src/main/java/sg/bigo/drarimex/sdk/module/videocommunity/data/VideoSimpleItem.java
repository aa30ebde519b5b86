/*
 * Holds the summary of one video post and converts it to and from JSON, an Android Parcel and the
 * protocol SimpleVideoPost. JSON keys equal the field names, so toJsonObject output reads back
 * through readFromJsonObject. writeToParcel and readFromParcel must keep the same field order and
 * types because the Parcel holds only raw values, and VideoSimpleItemCreator, reached through
 * CREATOR, relies on that.
 */
package sg.bigo.drarimex.sdk.module.videocommunity.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.drarimex.sdk.protocol.videocommunity.SimpleVideoPost;

public class VideoSimpleItem implements Parcelable {

    public long post_id;
    public int poster_uid;
    /**
     * Milliseconds when set by readFromProto, which scales the protocol value by 1000.
     */
    public long post_time;
    public int like_count;
    public int comment_count;
    public int play_count;
    public String msg_text;
    public String video_url;
    public String cover_url;
    public String name;
    public String avatarUrl;

    /**
     * Copied from the protocol post and exposed through getVideo_width and getVideo_height.
     */
    public int video_width;
    public int video_height;

    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("post_id", post_id);
            obj.put("poster_uid", poster_uid);
            obj.put("post_time", post_time);
            obj.put("like_count", like_count);
            obj.put("comment_count", comment_count);
            obj.put("play_count", play_count);
            obj.put("msg_text", msg_text);
            obj.put("video_url", video_url);
            obj.put("cover_url", cover_url);
            obj.put("video_width", video_width);
            obj.put("video_height", video_height);
            obj.put("name", name);
            obj.put("avatarUrl", avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void readFromJsonObject(JSONObject obj) {
        // Missing keys read as 0 or ""; because org.json drops keys put with a null value, a null
        // String field written by toJsonObject comes back as an empty string.
        post_id = obj.optLong("post_id");
        poster_uid = obj.optInt("poster_uid");
        post_time = obj.optLong("post_time");
        like_count = obj.optInt("like_count");
        comment_count = obj.optInt("comment_count");
        play_count = obj.optInt("play_count");
        msg_text = obj.optString("msg_text");
        video_url = obj.optString("video_url");
        cover_url = obj.optString("cover_url");
        video_width = obj.optInt("video_width");
        video_height = obj.optInt("video_height");
        name = obj.optString("name");
        avatarUrl = obj.optString("avatarUrl");
    }

    public void readFromProto(SimpleVideoPost post) {
        // name and avatarUrl are not set here, so they keep whatever values the item already had.
        post_id = post.post_id;
        poster_uid = post.poster_uid;
        // 1000L makes the multiplication long, so a value such as 3,000,000 becomes 3,000,000,000
        // instead of wrapping past the int limit.
        post_time = post.post_time * 1000L; // second num to milliseconds
        like_count = post.like_count;
        comment_count = post.comment_count;
        play_count = post.play_count;
        msg_text = post.msg_text;
        video_url = post.video_url;
        cover_url = post.cover_url;
        video_width = post.video_width;
        video_height = post.video_height;
    }

    public static final Creator<VideoSimpleItem> CREATOR = new VideoSimpleItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeLong(post_id);
        dest.writeInt(poster_uid);
        dest.writeLong(post_time);
        dest.writeInt(like_count);
        dest.writeInt(comment_count);
        dest.writeInt(play_count);
        dest.writeString(msg_text);
        dest.writeString(video_url);
        dest.writeString(cover_url);
        dest.writeInt(video_width);
        dest.writeInt(video_height);
        dest.writeString(name);
        dest.writeString(avatarUrl);
    }

    public void readFromParcel(android.os.Parcel source) {
        post_id = source.readLong();
        poster_uid = source.readInt();
        post_time = source.readLong();
        like_count = source.readInt();
        comment_count = source.readInt();
        play_count = source.readInt();
        msg_text = source.readString();
        video_url = source.readString();
        cover_url = source.readString();

        // Reads must follow writeToParcel exactly: width and height come after cover_url and
        // before name.
        video_width = source.readInt();
        video_height = source.readInt();
        name = source.readString();
        avatarUrl = source.readString();
    }

    public int getVideo_width() {
        return video_width;
    }

    public int getVideo_height() {
        return video_height;
    }

    @Override
    public String toString() {
        // poster_uid is printed as unsigned by widening to long and masking the low 32 bits, so -1
        // appears as 4294967295.
        return
                "VideoSimpleItem post_id: " + post_id +
                ",poster_uid:" + (((long)poster_uid)&0xFFFFFFFFL) +
                ",post_time:" + post_time +
                ",like_count:" + like_count +
                ",comment_count:" + comment_count +
                ",play_count:" + play_count +
                ",msg_text:" + msg_text +
                ",video_url:" + video_url +
                ",cover_url:" + cover_url +
                ",video_width:" + video_width +
                ",video_height:" + video_height +
                ",name:" + name +
                ",avatarUrl:" + avatarUrl
                ;
    }
}
