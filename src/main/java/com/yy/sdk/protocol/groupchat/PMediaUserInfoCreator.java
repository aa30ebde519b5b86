/*
 * Parcelable creator that rebuilds PMediaUserInfo from a Parcel. It reads flag, status and
 * reserver, in that order, each as an int narrowed to short, so the writer must use the same order
 * and types.
 */
package com.yy.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

final class PMediaUserInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return this.readInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newInfoArray(size);
	}

	public PMediaUserInfo readInfo(Parcel source)
	{
		PMediaUserInfo info = new PMediaUserInfo();
		info.flag = (short)source.readInt();
		info.status = (short)source.readInt();
		info.reserver = (short)source.readInt();
		return info;
	}

	public PMediaUserInfo[] newInfoArray(int size)
	{
		return new PMediaUserInfo[size];
	}
}
