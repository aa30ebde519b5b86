package sg.bigo.drarimex.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * One member's state in a group call: flag, status (both shorts) and a reserved int, 8 bytes on
 * the wire; it crosses the service boundary as three parcel ints.
 */
public class PMediaUserInfo implements Parcelable, Marshallable {
    public short flag;
    public short status;
    public int reserver;

    public static final Parcelable.Creator<PMediaUserInfo> CREATOR = new Parcelable.Creator<PMediaUserInfo>() {
        @Override
        public PMediaUserInfo createFromParcel(Parcel source) {
            PMediaUserInfo info = new PMediaUserInfo();
            // Each short travels as a parcel int. The cast back is lossless because writeToParcel
            // only writes values that came from shorts.
            info.flag = (short) source.readInt();
            info.status = (short) source.readInt();
            info.reserver = source.readInt();
            return info;
        }

        @Override
        public PMediaUserInfo[] newArray(int size) {
            return new PMediaUserInfo[size];
        }
    };

    @Override
    public int size() {
        // 8 = flag 2 + status 2 + reserver 4.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putShort(flag);
        out.putShort(status);
        out.putInt(reserver);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            flag = in.getShort();
            status = in.getShort();
            reserver = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order flag, status, reserver must match createFromParcel, which reads three
        // ints in that order.
        dest.writeInt(flag);
        dest.writeInt(status);
        dest.writeInt(reserver);
    }

    @Override
    public String toString() {
        return "PMediaUserInfo{flag=" + flag + ", status=" + status + ", reserver=" + reserver + "}";
    }
}
