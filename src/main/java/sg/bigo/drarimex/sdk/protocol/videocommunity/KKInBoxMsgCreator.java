/*
 * Parcelable creator that rebuilds KKInBoxMsg instances by reading eight fields from a parcel.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

final class KKInBoxMsgCreator implements Parcelable.Creator<KKInBoxMsg> {
    KKInBoxMsgCreator() {
    }
    @Override
    public KKInBoxMsg createFromParcel(Parcel parcel) {
        KKInBoxMsg msg = new KKInBoxMsg();
        // Parcel reads carry no field tags. This sequence of long, int, int, long, byte, string,
        // long and long must therefore match the writing side exactly, or values land in the wrong
        // fields.
        msg.msgId = parcel.readLong();
        msg.fromUid = parcel.readInt();
        msg.toUid = parcel.readInt();
        msg.sessionId = parcel.readLong();
        msg.msgType = parcel.readByte();
        msg.content = parcel.readString();
        msg.sendTime = parcel.readLong();
        msg.ackTime = parcel.readLong();
        return msg;
    }
    @Override
    public KKInBoxMsg[] newArray(int size) {
        return new KKInBoxMsg[size];
    }
}
