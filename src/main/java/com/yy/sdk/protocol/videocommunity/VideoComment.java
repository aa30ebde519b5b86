package com.yy.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

/**
 * Decode-only comment; Parcel keeps the same field order, widening map keys to int.
 */
public class VideoComment implements Parcelable, Marshallable{
	/**
	 * Field order here matches unmarshall and both Parcel methods; a field added to one place must
	 * be added to all four.
	 */
	public long comment_id;
	public long post_id;
	public long commented_id;
	public int uid;
	public int comment_time;
	public String com_msg;
	public long likeIdByGetter;
	public int likeCount;
	public String nick_name;
	/**
	 * Both maps start empty rather than null, so unmarshall and readFromParcel can add to them
	 * without a null check.
	 */
	public HashMap<Short,String> mapStrAttr = new HashMap<Short, String>();
	public HashMap<Short,Integer> mapIntAttr = new HashMap<Short, Integer>();
	
	@Override
	public int size() {
		// Never sent, so size and marshall refuse to run.
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		// Wire order: three longs, two ints, com_msg, long likeIdByGetter, int likeCount,
		// nick_name, then the two maps; order must match the sender.
		this.comment_id = in.getLong();
		this.post_id = in.getLong();
		this.commented_id = in.getLong();
		this.uid = in.getInt();
		this.comment_time = in.getInt();
		this.com_msg = ProtoCodec.unmarshallString(in);
		this.likeIdByGetter = in.getLong();
		this.likeCount = in.getInt();
		this.nick_name = ProtoCodec.unmarshallString(in);
		// Entries are added to existing maps, not replacing them.
		ProtoCodec.unmarshallMap(in, mapStrAttr, Short.class, String.class);
		ProtoCodec.unmarshallMap(in, mapIntAttr, Short.class, Integer.class);
	}
	
	/**
	 * No file descriptors are written, so 0 is the right flag set.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(comment_id);
		dest.writeLong(post_id);
		dest.writeLong(commented_id);
		dest.writeInt(uid);
		dest.writeInt(comment_time);
		// Parcel.writeString accepts null and readString gives it back as null, so an unset
		// com_msg survives the round trip.
		dest.writeString(com_msg);
		dest.writeLong(likeIdByGetter);
		dest.writeInt(likeCount);
		dest.writeString(nick_name);
		// Each map is count-prefixed and its keys widened to int, matching the reader's readInt
		// and short cast.
		dest.writeInt(mapStrAttr.size());
		for (Map.Entry<Short, String> entry : mapStrAttr.entrySet()) {
			dest.writeInt(entry.getKey());
			dest.writeString(entry.getValue());
		}
		dest.writeInt(mapIntAttr.size());
		for (Map.Entry<Short, Integer> entry : mapIntAttr.entrySet()) {
			dest.writeInt(entry.getKey());
			dest.writeInt(entry.getValue());
		}
	}
	
	/**
	 * Field-for-field mirror of writeToParcel; changing one side alone corrupts all later values.
	 */
	public void readFromParcel(Parcel in) {
		this.comment_id = in.readLong();
		this.post_id = in.readLong();
		this.commented_id = in.readLong();
		this.uid = in.readInt();
		this.comment_time = in.readInt();
		this.com_msg = in.readString();
		this.likeIdByGetter = in.readLong();
		this.likeCount = in.readInt();
		this.nick_name = in.readString();
		
		// A negative or zero count reads nothing, because the loop body never runs.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			// Keys were written from Short values, so the cast restores them exactly. A repeated
			// key keeps only its last value.
			short key = (short) in.readInt();
			String value = in.readString();
			mapStrAttr.put(key, value);
		}
		
		size = in.readInt();
		for(int i=0;i < size; i++) {
			short key = (short) in.readInt();
			Integer value = in.readInt();
			mapIntAttr.put(key, value);
		}

	}

	/**
	 * Android finds this field by the name CREATOR, so it has to stay public, static and named
	 * exactly this.
	 */
	public static final Parcelable.Creator<VideoComment> CREATOR = new Parcelable.Creator<VideoComment>() {
		@Override
		public VideoComment[] newArray(int size) {
			return new VideoComment[size];
		}
		@Override
		public VideoComment createFromParcel(Parcel source) {
			// A new instance is used each time so that the maps start empty and readFromParcel's
			// puts do not mix with old entries.
			VideoComment cmt = new VideoComment();
			cmt.readFromParcel(source);
			return cmt;
		}
	};
}
