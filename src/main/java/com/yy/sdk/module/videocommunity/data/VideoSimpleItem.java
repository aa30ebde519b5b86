/*
 * Holds the summary of one video post and copies it between an org.json object keyed by field
 * name, an Android Parcel, and the SimpleVideoPost protocol message. readFromProto fills every
 * field except name and avatarUrl, which keep their values and must be set separately. The Parcel
 * methods write and read all thirteen fields in one fixed order.
 */
package com.yy.sdk.module.videocommunity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.protocol.videocommunity.SimpleVideoPost;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSimpleItem implements Parcelable {
	public long post_id;
	public int poster_uid;
	public long post_time;
	public int like_count;
	public int comment_count;
	public int play_count;
	public String msg_text;
	public String video_url;
	public String cover_url;
	public int video_width;
	public int video_height;
	public String name;
	public String avatarUrl;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A JSONException stops further puts, and the partly built object is still returned.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("post_id", post_id);
			jsonObj.put("poster_uid", poster_uid);
			jsonObj.put("post_time", post_time);
			jsonObj.put("like_count", like_count);
			jsonObj.put("comment_count", comment_count);
			jsonObj.put("play_count", play_count);
			jsonObj.put("msg_text", msg_text);
			jsonObj.put("video_url", video_url);
			jsonObj.put("cover_url", cover_url);
			jsonObj.put("video_width", video_width);
			jsonObj.put("video_height", video_height);
			jsonObj.put("name", name);
			jsonObj.put("avatarUrl", avatarUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * Mirrors toJsonObject. Missing keys fall back to 0 for numbers and an empty string for
	 * strings.
	 */
	public void readFromJsonObject(JSONObject jsonObj) {
		post_id = jsonObj.optLong("post_id");
		poster_uid = jsonObj.optInt("poster_uid");
		post_time = jsonObj.optLong("post_time");
		like_count = jsonObj.optInt("like_count");
		comment_count = jsonObj.optInt("comment_count");
		play_count = jsonObj.optInt("play_count");
		msg_text = jsonObj.optString("msg_text");
		video_url = jsonObj.optString("video_url");
		cover_url = jsonObj.optString("cover_url");
		video_width = jsonObj.optInt("video_width");
		video_height = jsonObj.optInt("video_height");
		name = jsonObj.optString("name");
		avatarUrl = jsonObj.optString("avatarUrl");
	}

	public void readFromProto(SimpleVideoPost src) {
		this.post_id = src.post_id;
		this.poster_uid = src.poster_uid;
		// Scaled by 1000 on the way in, so a protocol post_time of 1500 is stored as 1500000. The
		// JSON and Parcel forms then carry the scaled value unchanged.
		this.post_time = src.post_time * 1000L;
		this.like_count = src.like_count;
		this.comment_count = src.comment_count;
		this.play_count = src.play_count;
		this.msg_text = src.msg_text;
		this.video_url = src.video_url;
		this.cover_url = src.cover_url;
		this.video_width = src.video_width;
		this.video_height = src.video_height;
	}

	/**
	 * readFromParcel must read in exactly this order and with the same types, or every later field
	 * shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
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

	/**
	 * Reads in the exact order writeToParcel writes, so both methods change together.
	 */
	public void readFromParcel(Parcel in) {
		post_id = in.readLong();
		poster_uid = in.readInt();
		post_time = in.readLong();
		like_count = in.readInt();
		comment_count = in.readInt();
		play_count = in.readInt();
		msg_text = in.readString();
		video_url = in.readString();
		cover_url = in.readString();
		video_width = in.readInt();
		video_height = in.readInt();
		name = in.readString();
		avatarUrl = in.readString();
	}

	public int getVideo_width() {
		return video_width;
	}

	public int getVideo_height() {
		return video_height;
	}

	@Override
	public String toString() {
		// poster_uid is printed as unsigned by masking with 0xFFFFFFFFL, so an int of -1 appears
		// as 4294967295.
		return "VideoSimpleItem post_id: " + post_id + ",poster_uid:"
				+ (poster_uid & 0xFFFFFFFFL) + ",post_time:" + post_time
				+ ",like_count:" + like_count + ",comment_count:"
				+ comment_count + ",play_count:" + play_count + ",msg_text:"
				+ msg_text + ",video_url:" + video_url + ",cover_url:"
				+ cover_url + ",video_width:" + video_width + ",video_height:"
				+ video_height + ",name:" + name + ",avatarUrl:" + avatarUrl;
	}

	public static final Creator<VideoSimpleItem> CREATOR = new VideoSimpleItemCreator();

}
