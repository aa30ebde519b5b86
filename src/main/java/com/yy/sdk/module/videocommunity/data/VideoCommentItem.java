/*
 * Holds one video comment and copies it between three forms: an org.json object whose keys equal
 * the field names, an Android Parcel, and the VideoComment protocol message via
 * changeFromVideoComment. The JSON and Parcel pairs must read fields with the same keys and in the
 * same order they write them. The protocol copy fills only some fields and leaves the rest as they
 * were.
 */
package com.yy.sdk.module.videocommunity.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.protocol.videocommunity.VideoComment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentItem implements Parcelable {
        public long comment_id;
        public long post_id;
        public long commented_id;
        public int uid;
        public long comment_time;
        public String com_msg;
        public long likeIdByGetter;
        public int likeCount;
        public String nick_name;
        public String avatarUrl;
        /**
         * Created eagerly. readFromParcel clears it before reading, while readFromJsonObject adds
         * to whatever it already holds.
         */
        public ArrayList<Integer> atUids = new ArrayList<Integer>();
        public String reply_name;
        public int floor;

	@Override
	public int describeContents() {
		return 0;
	}

	public JSONObject toJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("comment_id", comment_id);
			jsonObj.put("post_id", post_id);
			jsonObj.put("commented_id", commented_id);
			jsonObj.put("uid", uid);
			jsonObj.put("comment_time", comment_time);
			jsonObj.put("com_msg", com_msg);
			jsonObj.put("likeIdByGetter", likeIdByGetter);
			jsonObj.put("likeCount", likeCount);
			jsonObj.put("nick_name", nick_name);
			jsonObj.put("avatarUrl", avatarUrl);
			if (atUids != null) {
				JSONArray jsonArray = new JSONArray();
				for (Integer item : atUids) {
					jsonArray.put(item);
				}
				jsonObj.put("atUids", jsonArray);
			}
			jsonObj.put("reply_name", reply_name);
			jsonObj.put("floor", floor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	/**
	 * Missing keys give 0 or an empty string. An atUids entry that cannot be read as a number is
	 * added as 0 by optInt.
	 */
	public void readFromJsonObject(JSONObject jsonObj) {
		comment_id = jsonObj.optLong("comment_id");
		post_id = jsonObj.optLong("post_id");
		commented_id = jsonObj.optLong("commented_id");
		uid = jsonObj.optInt("uid");
		comment_time = jsonObj.optLong("comment_time");
		com_msg = jsonObj.optString("com_msg");
		likeIdByGetter = jsonObj.optLong("likeIdByGetter");
		likeCount = jsonObj.optInt("likeCount");
		nick_name = jsonObj.optString("nick_name");
		avatarUrl = jsonObj.optString("avatarUrl");
		JSONArray arrayLks = jsonObj.optJSONArray("atUids");
		if (arrayLks != null) {
			for (int i = 0; i < arrayLks.length(); i++) {
				int item = arrayLks.optInt(i);
			    atUids.add(item);
			}
		}
        reply_name = jsonObj.optString("reply_name");
        floor = jsonObj.optInt("floor");
	}
	
	/**
	 * Copies the protocol fields. avatarUrl and atUids are not touched, and reply_name and floor
	 * change only when their conditions below hold.
	 */
	public void changeFromVideoComment(VideoComment src){
		this.comment_id  = src.comment_id ;
		this.post_id  = src.post_id ;
		this.commented_id  = src.commented_id ;
		this.uid  = src.uid ;
		// Scaled by 1000, so a protocol value of 1500 is stored as 1500000.
		this.comment_time  = src.comment_time*1000L ;
		this.com_msg  = src.com_msg ;
		this.likeIdByGetter = src.likeIdByGetter;
		this.likeCount = src.likeCount;
		this.nick_name = src.nick_name;
		// reply_name is taken from the string attribute at key 0, and only for comments with a
		// nonzero commented_id.
		if(src.commented_id != 0)
		    this.reply_name = src.mapStrAttr.get(0);
		// floor keeps its previous value unless the integer attribute map has key 0.
		if(src.mapIntAttr.containsKey(0))
		    this.floor = src.mapIntAttr.get(0);
	}
	
	
	/**
	 * The field order here must match readFromParcel exactly; atUids is written with writeList.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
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
	
	public void readFromParcel(Parcel in) {
		comment_id = in.readLong();
		post_id = in.readLong();
		commented_id = in.readLong();
		uid = in.readInt();
		comment_time = in.readLong();
		com_msg = in.readString();
		likeIdByGetter = in.readLong();
		likeCount = in.readInt();
		nick_name = in.readString();
		avatarUrl = in.readString();
		// Cleared first so earlier entries do not remain. The Integer class loader lets readList
		// rebuild the boxed ids.
		atUids.clear();
		in.readList(atUids, Integer.class.getClassLoader());
		reply_name = in.readString();
		floor = in.readInt();
	}

	public static final Creator<VideoCommentItem> CREATOR = new VideoCommentItemCreator();
	
}
