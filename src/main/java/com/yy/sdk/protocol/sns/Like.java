/*
 * Holds one like on a post, decoded from the wire and passed around as a Parcelable; size and
 * marshall throw, so it is read-only on the protocol side. unmarshall and the parcel pair each use
 * a fixed field order.
 */
package com.yy.sdk.protocol.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;

import java.nio.ByteBuffer;

public class Like implements Parcelable, Marshallable {
	/**
	 * 赞ID
	 */
	public long likeId;
	/**
	 * 文章ID
	 */
	public long postId;
	/**
	 * 用户ID
	 */
	public long uid;
	/*
	 * 赞类型
	 */
	public int likeType;
	public int likeState;
	/*
	 * 昵称
	 */
	public String likerName;

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		// Wire order: three 8-byte longs, two 4-byte ints, then the name string through
		// ProtoHelper; the buffer must hold all of them in this sequence.
		likeId = buf.getLong();
		postId = buf.getLong();
		uid = buf.getLong();
		likeType = buf.getInt();
		likeState = buf.getInt();
		likerName = ProtoHelper.unmarshallString(buf);
	}

	public static final Parcelable.Creator<Like> CREATOR = new LikeCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel pc, int flags) {
		// Must match readFromParcel field for field.
		pc.writeLong(likeId);
		pc.writeLong(postId);
		pc.writeLong(uid);
		pc.writeInt(likeType);
		pc.writeInt(likeState);
		pc.writeString(likerName);
	}

	public void readFromParcel(Parcel pc) {
		likeId = pc.readLong();
		postId = pc.readLong();
		uid = pc.readLong();
		likeType = pc.readInt();
		likeState = pc.readInt();
		likerName = pc.readString();
	}

}
