/*
 * Holds a callee's answer to a call and moves it across Android Parcels: the accept flag, remote
 * width and height, sender uid, ssrc id, timestamp, network type and accept result. writeToParcel
 * and readFromParcel use the same field order, and the Parcel constructor simply runs
 * readFromParcel.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallAcceptInfo implements Parcelable {
	public int mSSrcId;
	public int mFromUid;
	public long mTimeStamp;
	public boolean mAccept;
	public int mRemoteW;
	public int mRemoteH;
	
	// phone的网络状态
	public int mNetworkType;
	// 被叫接受请求结果
	public int mCallAcceptType;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This field order must match readFromParcel exactly. The boolean goes out as 1 or 0 and
		// is read back as true for any value above zero.
		dest.writeInt(mAccept ? 1 : 0);
		dest.writeInt(mRemoteW);
		dest.writeInt(mRemoteH);
		dest.writeInt(mFromUid);
		dest.writeInt(mSSrcId);
		dest.writeLong(mTimeStamp);
		dest.writeInt(mNetworkType);
		dest.writeInt(mCallAcceptType);
	}
	
	public void readFromParcel(Parcel in) {
		mAccept = in.readInt() > 0;
		mRemoteW = in.readInt();
		mRemoteH = in.readInt();
		mFromUid = in.readInt();
		mSSrcId = in.readInt();
		mTimeStamp = in.readLong();
		mNetworkType = in.readInt();
		mCallAcceptType = in.readInt();
	}
	
	public static final Creator<CallAcceptInfo> CREATOR = 
			new CallAcceptInfoCreator();
	
	public CallAcceptInfo() {
		
	}
	
	CallAcceptInfo(Parcel in) {
		readFromParcel(in);
	}
}
