/*
 * Holds a bill record for a phone-to-phone call: bill id, caller and callee uid and phone, start,
 * answer and end timestamps, duration, state and the local uid. It is copied field by field into
 * and out of an Android Parcel in one shared order. toString prints the numeric fields as unsigned
 * and leaves out the bill id and myUid.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Pstn2PstnBillData implements Parcelable {
    public static final Creator<Pstn2PstnBillData> CREATOR = new Pstn2PstnBillDataCreator();

    public String billCallId;
    public int callerUid;
    public String callerPhone;
    public int calleeUid;
    public String calleePhone;
    public int startTs;
    public int answerTs;
    public int endTs;
    public int duringTs;
    public int state;
    public int myUid;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints are interleaved, so readFromParcel must alternate readString and
        // readInt in exactly this pattern.
        dest.writeString(billCallId);
        dest.writeInt(callerUid);
        dest.writeString(callerPhone);
        dest.writeInt(calleeUid);
        dest.writeString(calleePhone);
        dest.writeInt(startTs);
        dest.writeInt(answerTs);
        dest.writeInt(endTs);
        dest.writeInt(duringTs);
        dest.writeInt(state);
        dest.writeInt(myUid);
    }

    public void readFromParcel(Parcel in) {
        billCallId = in.readString();
        callerUid = in.readInt();
        callerPhone = in.readString();
        calleeUid = in.readInt();
        calleePhone = in.readString();
        startTs = in.readInt();
        answerTs = in.readInt();
        endTs = in.readInt();
        duringTs = in.readInt();
        state = in.readInt();
        myUid = in.readInt();
    }

    public Pstn2PstnBillData() {
    }

    Pstn2PstnBillData(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        // Each int is widened to long and masked with 0xFFFFFFFFL, so values above
        // Integer.MAX_VALUE print as unsigned. A startTs of -1 prints 4294967295, while 100 prints
        // 100.
        s.append("callerUid(" + ((long) callerUid & 0xFFFFFFFFL) + ") ");
        s.append("callerPhone(" + callerPhone + ") ");
        s.append("calleeUid(" + ((long) calleeUid & 0xFFFFFFFFL) + ") ");
        s.append("calleePhone(" + calleePhone + ") ");
        s.append("startTs(" + ((long) startTs & 0xFFFFFFFFL) + ") ");
        s.append("answerTs(" + ((long) answerTs & 0xFFFFFFFFL) + ") ");
        s.append("endTs(" + ((long) endTs & 0xFFFFFFFFL) + ") ");
        s.append("duringTs(" + ((long) duringTs & 0xFFFFFFFFL) + ") ");
        s.append("state(" + ((long) state & 0xFFFFFFFFL) + ") ");

        return s.toString();
    }
}
