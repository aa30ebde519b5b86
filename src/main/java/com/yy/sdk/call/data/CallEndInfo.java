/*
 * Carries a call-end record (reason, who ended it, whether the whole call is over, timestamp and
 * two logging flags) across process boundaries as an Android Parcelable. writeToParcel and
 * readFromParcel must walk the fields in the same order. CREATOR rebuilds an instance through the
 * package-private Parcel constructor, which hands off to readFromParcel.
 */
package com.yy.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallEndInfo implements Parcelable {
	
	// -------------------- field define -------------------- //
	
	// 电话挂断原因
	public int mReason;		
	
	// 结束信息源
	public int mFromUid; // 发起挂断的用户
	public int mSSrcId;
	
	// 呼叫是否完全结束
    public boolean mAllEnd;

    // 结束时间戳
    public long mTimeStamp;
    
    // 被叫是否忽略写日志
    public boolean mCalleeIgnoreWriteLog;
    
    // 是否接受到通话结束包
    public boolean mRecvPStopCall;
    
    // Parcelable
    public static final Parcelable.Creator<CallEndInfo> CREATOR = new Creator<CallEndInfo>() {
		
		@Override
		public CallEndInfo createFromParcel(Parcel source) {
			return new CallEndInfo(source);
		}
		
		@Override
		public CallEndInfo[] newArray(int size) {
			return new CallEndInfo[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeInt(mReason);
		dest.writeInt(mFromUid);
		// The byte cast is widened back to an int, so this writes 1 or 0. mAllEnd is written
		// before mSSrcId, unlike the declaration order, and the read side keeps that same order.
		dest.writeInt(mAllEnd?(byte)0x01:(byte)0x00);
		dest.writeInt(mSSrcId);
		dest.writeLong(mTimeStamp);
		dest.writeInt(mCalleeIgnoreWriteLog?0x01:0x00);
		dest.writeInt(mRecvPStopCall?0x01:0x00);
	}
	
	public void readFromParcel(Parcel source) {
		mReason = source.readInt();
		mFromUid = source.readInt();
		// Any positive int reads as true. The value 0 and negative values both read as false.
		mAllEnd = source.readInt() > 0 ? true : false;
		mSSrcId = source.readInt();
		mTimeStamp = source.readLong();
		mCalleeIgnoreWriteLog = source.readInt() > 0 ? true : false;
		mRecvPStopCall = source.readInt() > 0 ? true : false;
	}
	
	public CallEndInfo() {
	}

	CallEndInfo(Parcel source) {
		readFromParcel(source);
	}
}
