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
 * Decode-only like; relation exists only in the Parcel form, never on the wire.
 */
public class VideoLike implements Parcelable, Marshallable {

	public long like_id;
	public long post_id;
	public long comment_id;
	public int uid;
	public int like_time;
	/**
	 * The wire never sets relation, so decoded objects keep this default until a Parcel supplies
	 * one.
	 */
	public byte relation = (byte) 99;
	public String nick_name;
	/**
	 * Both maps start empty rather than null, so unmarshall and readFromParcel add to them without
	 * a null check.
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
		// Wire order: three longs, two ints, nick_name, then the string map and the int map; no
		// relation byte here.
		this.like_id = in.getLong();
		this.post_id = in.getLong();
		this.comment_id = in.getLong();
		this.uid = in.getInt();
		this.like_time = in.getInt();
		this.nick_name = ProtoCodec.unmarshallString(in);
		ProtoCodec.unmarshallMap(in, mapStrAttr, Short.class, String.class);
		ProtoCodec.unmarshallMap(in, mapIntAttr, Short.class, Integer.class);
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so 0 is the right flag set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(like_id);
		dest.writeLong(post_id);
		dest.writeLong(comment_id);
		dest.writeInt(uid);
		dest.writeInt(like_time);
		dest.writeString(nick_name);
		// relation sits between nick_name and the maps; readFromParcel must read it at the same
		// point.
		dest.writeByte(relation);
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
	 * Mirror of writeToParcel, including the relation byte; map entries merge into the existing
	 * maps.
	 */
	public void readFromParcel(Parcel in) {
		this.like_id = in.readLong();
		this.post_id = in.readLong();
		this.comment_id = in.readLong();
		this.uid = in.readInt();
		this.like_time = in.readInt();
		this.nick_name = in.readString();
		this.relation = in.readByte();
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			// Keys were widened from Short on write, so the cast gives back the same key. A
			// repeated key keeps only its last value.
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
	public static final Parcelable.Creator<VideoLike> CREATOR = new Parcelable.Creator<VideoLike>() {
		@Override
		public VideoLike[] newArray(int size) {
			return new VideoLike[size];
		}

		@Override
		public VideoLike createFromParcel(Parcel source) {
			// A fresh object keeps the maps empty before the merge. It also means relation is 99
			// only until readFromParcel overwrites it with the parceled byte.
			VideoLike like = new VideoLike();
			like.readFromParcel(source);
			return like;
		}
	};
}
