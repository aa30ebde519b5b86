/*
 * Holds a uid, a gid and a guide string, and serializes them in two ways. The Android Parcel form
 * carries all three fields. The ByteBuffer wire form, through Marshallable, carries only gid and
 * guideStr.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ReceptionistInfo implements Parcelable, Marshallable {

    /** the uid of the receptionist */
    public int uid;
    /** associated gid of the receptionist */
    public long gid;
    public String guideStr;
    
    
    public ReceptionistInfo() {}
    
    public ReceptionistInfo(int uid, long gid, String guideStr) {
        this.uid = uid;
        this.gid = gid;
        this.guideStr = guideStr;
    }
    
    /**
     * Reads uid, gid and guideStr in the same order writeToParcel writes them.
     * ReceptionistInfoCreator calls this constructor.
     */
    protected ReceptionistInfo(Parcel in) {
        uid = in.readInt();
        gid = in.readLong();
        guideStr = in.readString();
    }
    
    @Override
    public int size() {
        // Eight bytes for the long gid plus ProtoUtil.stringSize of guideStr.
        return 8 + ProtoUtil.stringSize(guideStr);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putLong(gid);
        ProtoUtil.marshallString(buffer, guideStr);
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // A buffer too short for the long or the string raises InvalidProtocolData, which wraps
        // the underflow.
        try {
            gid = buffer.getLong();
            guideStr = ProtoUtil.unmarshallString(buffer);
        } catch (BufferUnderflowException e) {
            InvalidProtocolData invalidProtocolData = new InvalidProtocolData(e);
            throw invalidProtocolData;
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(uid);
        out.writeLong(gid);
        out.writeString(guideStr);
    }
    
    /**
     * Android looks up CREATOR by name to rebuild this class from a Parcel, so the field must stay
     * public static.
     */
    public static final Parcelable.Creator<ReceptionistInfo> CREATOR = new ReceptionistInfoCreator();
}
