package sg.bigo.drarimex.sdk.protocol.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * One mic seat of a chat room: the user on it (0 when empty), the seat's status and a reserved
 * byte; 6 bytes on the wire, and the same three fields in a Parcel.
 */
public class MicUserStatus implements Marshallable, Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator CREATOR = new BusinessCardCreator();

    public int uid;
    public byte status;
    public byte reserve;

    public MicUserStatus() {
    }

    /**
     * Reads the three fields in the order writeToParcel writes them. Changing one side without the
     * other garbles the seat.
     */
    public MicUserStatus(Parcel source) {
        uid = source.readInt();
        status = source.readByte();
        reserve = source.readByte();
    }

    /**
     * uid takes 4 bytes, plus 1 each for status and reserve.
     */
    @Override
    public int size() {
        return 6;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.put(status);
        // reserve is sent as it was read, so a seat passes through unchanged.
        out.put(reserve);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            status = in.get();
            reserve = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * The Parcel holds no file descriptors, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeByte(status);
        dest.writeByte(reserve);
    }

    @Override
    public String toString() {
        return "MicUserStatus{uid=" + (uid & 0xFFFFFFFFL) + ", status=" + status + ", reserve=" + reserve + "}";
    }
}
