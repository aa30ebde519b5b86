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
 * Decode-only post; the Parcel layout writes map keys as ints and narrows them back to short on
 * read.
 */
public class SimpleVideoPost implements Parcelable, Marshallable {
	public long post_id;
	public int poster_uid;
	public int post_time;
	public int like_count;
	public int comment_count;
	public int play_count;
	public String msg_text;
	public String video_url;
	public String cover_url;
	public int video_width;
	public int video_height;
	/**
	 * Keys are short attribute ids on the wire; in the Parcel form they travel as ints.
	 */
	public HashMap<Short, String> mapStrAttr = new HashMap<Short, String>();
	public HashMap<Short, Integer> mapIntAttr = new HashMap<Short, Integer>();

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
		// Wire order: long id, five ints, three strings, two ints, then the string map and the int
		// map; any reorder misreads the rest of the buffer.
		this.post_id = in.getLong();
		this.poster_uid = in.getInt();
		this.post_time = in.getInt();
		this.like_count = in.getInt();
		this.comment_count = in.getInt();
		this.play_count = in.getInt();
		this.msg_text = ProtoCodec.unmarshallString(in);
		this.video_url = ProtoCodec.unmarshallString(in);
		this.cover_url = ProtoCodec.unmarshallString(in);
		this.video_width = in.getInt();
		this.video_height = in.getInt();
		// Both maps add to existing entries, so a reused instance merges old and new attributes.
		ProtoCodec.unmarshallMap(in, mapStrAttr, Short.class, String.class);
		ProtoCodec.unmarshallMap(in, mapIntAttr, Short.class, Integer.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel layout is independent of the wire format; only readFromParcel has to match it.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(post_id);
		dest.writeInt(poster_uid);
		dest.writeInt(post_time);
		dest.writeInt(like_count);
		dest.writeInt(comment_count);
		dest.writeInt(play_count);
		dest.writeString(msg_text);
		dest.writeString(video_url);
		dest.writeString(cover_url);
		dest.writeInt(video_width);
		dest.writeInt(video_height);
		// Each map is count-prefixed; short keys widen to int so the reader can narrow them back.
		dest.writeInt(mapStrAttr.size());
		for (Map.Entry<Short, String> entry : mapStrAttr.entrySet()) {
			// Keys must be non-null: unboxing a null Short here throws NullPointerException.
			dest.writeInt(entry.getKey());
			dest.writeString(entry.getValue());
		}
		dest.writeInt(mapIntAttr.size());
		for (Map.Entry<Short, Integer> entry : mapIntAttr.entrySet()) {
			dest.writeInt(entry.getKey());
			// Values must be non-null for the same reason, since writeInt unboxes the Integer.
			dest.writeInt(entry.getValue());
		}
	}

	/**
	 * Must mirror writeToParcel field for field; maps are filled by put, so earlier entries
	 * survive.
	 */
	public void readFromParcel(Parcel in) {
		this.post_id = in.readLong();
		this.poster_uid = in.readInt();
		this.post_time = in.readInt();
		this.like_count = in.readInt();
		this.comment_count = in.readInt();
		this.play_count = in.readInt();
		this.msg_text = in.readString();
		this.video_url = in.readString();
		this.cover_url = in.readString();
		this.video_width = in.readInt();
		this.video_height = in.readInt();

		// A count of zero or less leaves the map as it was.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			// The key was written as a widened short, so the cast back is lossless.
			short key = (short) in.readInt();
			String value = in.readString();
			// A repeated key keeps only the later value.
			mapStrAttr.put(key, value);
		}

		// The same variable now holds the second map's count, read only after the whole first map.
		size = in.readInt();
		for (int i = 0; i < size; i++) {
			short key = (short) in.readInt();
			Integer value = in.readInt();
			mapIntAttr.put(key, value);
		}

	}

	public static final Parcelable.Creator<SimpleVideoPost> CREATOR = new Parcelable.Creator<SimpleVideoPost>() {
		@Override
		public SimpleVideoPost[] newArray(int size) {
			return new SimpleVideoPost[size];
		}

		@Override
		public SimpleVideoPost createFromParcel(Parcel source) {
			// A fresh instance, so both maps start empty and nothing is merged here.
			SimpleVideoPost svp = new SimpleVideoPost();
			svp.readFromParcel(source);
			return svp;
		}
	};

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SimpleVideoPost");
		// The attribute maps are left out of the text.
		builder.append(" post_id: " + post_id);
		// uid printed unsigned, so a negative int such as -1 shows as 4294967295.
		builder.append(",poster_uid:" + (poster_uid & 0xffffffffL));
		builder.append(",post_time:" + post_time);
		builder.append(",like_count:" + like_count);
		builder.append(",comment_count:" + comment_count);
		builder.append(",play_count:" + play_count);
		builder.append(",msg_text:" + msg_text);
		builder.append(",video_url:" + video_url);
		builder.append(",cover_url:" + cover_url);
		builder.append(",video_width:" + video_width);
		builder.append(",video_height:" + video_height);
		return builder.toString();
	}
}
