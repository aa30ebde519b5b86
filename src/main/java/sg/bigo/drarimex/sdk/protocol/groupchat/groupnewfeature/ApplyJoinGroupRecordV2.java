package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;

/**
 * A join request record that also names the group's attributes and parent group; they follow
 * the fields of ApplyJoinGroupRecord, on the wire and in the Parcel.
 */
public class ApplyJoinGroupRecordV2 extends ApplyJoinGroupRecord {
    public static final Parcelable.Creator<ApplyJoinGroupRecordV2> CREATOR = new ApplyJoinGroupRecordV2Creator();

    public int groupAttr;
    public long parentId;

    @Override
    public int size() {
        // The base record, then 4 (groupAttr) and 8 (parentId). For example, a 36-byte base record
        // gives 48.
        return super.size() + 4 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The base fields go first, so groupAttr and parentId follow the base record's timeStamp.
        super.marshall(out);
        out.putInt(groupAttr);
        out.putLong(parentId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The base record is read first, so its fields are set before the added ones.
        super.unmarshall(in);
        try {
            groupAttr = in.getInt();
            parentId = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The V2 creator has to read the base fields, then one int and one long.
        super.writeToParcel(dest, flags);
        dest.writeInt(groupAttr);
        dest.writeLong(parentId);
    }

    @Override
    public String toString() {
        return super.toString() + " groupAttr=" + groupAttr + ", parentId=" + parentId;
    }
}
