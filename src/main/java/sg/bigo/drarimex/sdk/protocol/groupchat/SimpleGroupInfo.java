package sg.bigo.drarimex.sdk.protocol.groupchat;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * The short view of a group: member count, name, extension, attributes and introduction. The
 * wire and the Parcel carry the fields in the same order (see SimpleGroupInfoCreator).
 */
public class SimpleGroupInfo implements Marshallable, Parcelable {
    /**
     * This is a raw Creator type. Whatever SimpleGroupInfoCreator builds must read the parcel in
     * the order writeToParcel writes it.
     */
    public static final Parcelable.Creator CREATOR = new SimpleGroupInfoCreator();

    public int userNum;
    public String groupName;
    public String extension;
    public short groupAttr;
    public String groupIntroduce;

    @Override
    public int size() {
        // 4 for userNum and 2 for groupAttr, plus the encoded sizes of the three strings.
        return 4 + ProtoUtil.calcMarshallSize(groupName) + ProtoUtil.calcMarshallSize(extension) + 2
                + ProtoUtil.calcMarshallSize(groupIntroduce);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(userNum);
        ProtoUtil.marshall(out, groupName);
        ProtoUtil.marshall(out, extension);
        // groupAttr is a two-byte short on the wire but goes into the parcel as an int.
        out.putShort(groupAttr);
        ProtoUtil.marshall(out, groupIntroduce);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            userNum = in.getInt();
            groupName = ProtoUtil.unMarshallShortString(in);
            extension = ProtoUtil.unMarshallShortString(in);
            groupAttr = in.getShort();
            // The read order must match marshall, since each string's encoded size decides where
            // the next field starts.
            groupIntroduce = ProtoUtil.unMarshallShortString(in);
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
        dest.writeInt(userNum);
        dest.writeString(groupName);
        dest.writeString(extension);
        // A parcel reader must take this back with an int read and narrow it to short.
        dest.writeInt(groupAttr);
        dest.writeString(groupIntroduce);
    }

    @Override
    public String toString() {
        return "SimpleGroupInfo{userNum=" + userNum + ", groupName=" + groupName + ", extension="
                + extension + ", groupAttr=" + groupAttr + ", groupIntroduce=" + groupIntroduce + "}";
    }
}
