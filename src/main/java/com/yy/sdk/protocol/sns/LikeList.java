/*
 * Wraps a list of Like objects decoded from the wire through ProtoHelper and parcelled with
 * writeList; its CREATOR rebuilds a fresh instance from a parcel. size and marshall throw.
 */
package com.yy.sdk.protocol.sns;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class LikeList implements Parcelable, Marshallable {
	public ArrayList<Like> likes = new ArrayList<Like>();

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
		ProtoHelper.unmarshallList(buf, likes, Like.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel pc, int flags) {
		pc.writeList(likes);
	}

	/**
	 * Creates an empty LikeList and has readList append the parcelled entries into its existing
	 * likes list, using Like's class loader to rebuild each element.
	 */
	public static final Parcelable.Creator<LikeList> CREATOR = new Parcelable.Creator<LikeList>() {
		@Override
		public LikeList createFromParcel(Parcel in) {
			LikeList list = new LikeList();
			in.readList(list.likes, Like.class.getClassLoader());
			return list;
		}

		@Override
		public LikeList[] newArray(int size) {
			return new LikeList[size];
		}
	};
}
