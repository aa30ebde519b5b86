/*
 * Parcelable notice that a call, or one party of it, has ended: reason code, sender uid, ssrc id,
 * timestamp and two flags. Both booleans travel as ints, written as 1 or 0 and read as true only
 * when positive.
 */
package sg.bigo.drarimex.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CallEndInfo implements Parcelable {
    public int mSSrcId;
    public int mFromUid;
    public int mReason;
    public long mTimeStamp;
    /** 呼叫结束标记，0 非最后一个结束通知，1 全部用户都已经结束 */
    public boolean mAllEnd;
    
    /** 被叫超时自动拒绝不写挂断日志 */
    public boolean mCalleeIgnoreWriteLog;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is reason, uid, all-end flag, ssrc id, timestamp, log flag.
        // readFromParcel must read in the same sequence, or every later field shifts.
        dest.writeInt(mReason);
        dest.writeInt(mFromUid);
        dest.writeInt(mAllEnd ? 1 : 0);
        dest.writeInt(mSSrcId);
        dest.writeLong(mTimeStamp);
        dest.writeInt(mCalleeIgnoreWriteLog ? 1 : 0);
    }

    public void readFromParcel(Parcel in) {
        mReason = in.readInt();
        mFromUid = in.readInt();
        mAllEnd = in.readInt() > 0;
        mSSrcId = in.readInt();
        mTimeStamp = in.readLong();
        
        mCalleeIgnoreWriteLog = in.readInt() > 0;
    }

    public static final Creator<CallEndInfo> CREATOR =
            new CallEndInfoCreator();

    public CallEndInfo() {};

    CallEndInfo(Parcel in) {
        readFromParcel(in);
    }

}
