/*
 * Parcelable carrier for data exchanged during a call: a sender uid, a source id and a map from
 * integer keys to strings. It is written as two ints followed by the map, and readFromParcel
 * restores them in that same order.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class CallExChangeInfo implements Parcelable {
	
	// -------------------- field define -------------------- //
	
	public int mFromUid; // 来源UID
	public int mSSrcId;
	
	// 详细内容
	public Map<Integer, String> mInfo;
	
	// Parcelable
    public static final Parcelable.Creator<CallExChangeInfo> CREATOR = new Creator<CallExChangeInfo>() {
		
		@Override
		public CallExChangeInfo createFromParcel(Parcel source) {
			return new CallExChangeInfo(source);
		}
		
		@Override
		public CallExChangeInfo[] newArray(int size) {
			return new CallExChangeInfo[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeInt(mFromUid);
		dest.writeInt(mSSrcId);
		dest.writeMap(mInfo);
	}
	
	@SuppressWarnings("unchecked")
	public void readFromParcel(Parcel source) {
		mFromUid = source.readInt();
		mSSrcId = source.readInt();
		// A fresh HashMap is allocated on every read, so whatever map the object held before is
		// replaced rather than merged. The null class loader means the default loader is used,
		// which is enough for Integer keys and String values.
		mInfo = new HashMap<Integer, String>();
		source.readMap(mInfo, null);
	}
	
	public CallExChangeInfo() {
	}

	CallExChangeInfo(Parcel source) {
		readFromParcel(source);
	}
}
