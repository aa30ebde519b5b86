/*
 * Wraps a list of Comment objects: it decodes them from the wire through ProtoHelper and parcels
 * them with writeList, reading them back with Comment's class loader; size and marshall throw.
 */
package com.yy.sdk.protocol.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class CommentList implements Parcelable, Marshallable {
	/**
	 * 指示每一条评论的详细内容
	 */
	public ArrayList<Comment> comments = new ArrayList<Comment>();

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
		ProtoHelper.unmarshallList(buf, comments, Comment.class);
	}

	public static final Parcelable.Creator<CommentList> CREATOR = new CommentListCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel pc, int flags) {
		pc.writeList(comments);
	}

	public void readFromParcel(Parcel pc) {
		// Replaces the list instead of filling it; the class loader is needed to rebuild each
		// Comment element.
		comments = pc.readArrayList(Comment.class.getClassLoader());
	}
}
