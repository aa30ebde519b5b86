/*
 * One inbox message, decoded from the wire by unmarshall and copied between Android components as
 * a Parcelable. size and marshall throw, so the wire path only decodes. Both layouts use the same
 * field order: msgId, fromUid, toUid, sessionId, a one-byte msgType, content, sendTime, ackTime.
 * The Creator reads the fields inline rather than through a helper, so writeToParcel and
 * createFromParcel must be edited together.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Because the class is also Serializable, default Java serialization of these public fields works
 * on its own, apart from the parcel and wire formats.
 */
public class KKInBoxMsg implements Parcelable,Serializable,Marshallable {
    
    
    public long msgId;
    public int fromUid;
    public int toUid;
    public long sessionId;
    public byte msgType;
    public String content;
    public long sendTime;
    public long ackTime;
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeInt(fromUid);
        dest.writeInt(toUid);
        dest.writeLong(sessionId);
        dest.writeByte(msgType);
        dest.writeString(content);
        dest.writeLong(sendTime);
        dest.writeLong(ackTime);
    }
    
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.msgId = in.getLong();
        this.fromUid = in.getInt();
        this.toUid = in.getInt();
        this.sessionId = in.getLong();
        this.msgType = in.get();
        // ProtoUtil decides the string's wire encoding, and the longs after it are read from
        // wherever that call leaves the buffer position.
        this.content = ProtoUtil.unmarshallString(in);
        this.sendTime = in.getLong();
        this.ackTime = in.getLong();
    }
    
    public static final Parcelable.Creator<KKInBoxMsg> CREATOR = new Parcelable.Creator<KKInBoxMsg>() {
        @Override
        public KKInBoxMsg[] newArray(int size) {
            return new KKInBoxMsg[size];
        }
        
        @Override
        public KKInBoxMsg createFromParcel(Parcel source) {
            // Each read must match the writeToParcel order exactly; swapping two fields of the
            // same width would mix their values silently instead of failing.
            KKInBoxMsg internalMsg = new KKInBoxMsg();
            internalMsg.msgId = source.readLong();
            internalMsg.fromUid = source.readInt();
            internalMsg.toUid = source.readInt();
            internalMsg.sessionId = source.readLong();
            internalMsg.msgType = source.readByte();
            internalMsg.content = source.readString();
            internalMsg.sendTime = source.readLong();
            internalMsg.ackTime = source.readLong();
            return internalMsg;
        }
    };


}
