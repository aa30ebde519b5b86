/*
 * Nearby user entry with a uid, a name and a distance, usable both as a wire message and as an
 * Android Parcelable. The wire form and the parcel form both use the order uid, name, distance.
 * The Parcel constructor delegates to readFromParcel, and CREATOR gives the framework a factory
 * for rebuilding instances. Equality and hashing look only at uid, so two entries for the same
 * user at different distances count as one in a set.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class NeighborInfo implements Parcelable, Marshallable {

    @Override
    public int size() {
        // The 8 bytes cover the uid and distance ints, which sit on either side of the encoded
        // name.
        return 8 + ProtoUtil.calcMarshallSize(name);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bin) {

        bin.putInt(uid);
        ProtoUtil.marshall(bin, name);
        bin.putInt(distance);
        return bin;
    }

    @Override
    public void unmarshall(ByteBuffer bout) throws InvalidProtocolData {

        try {
            uid = bout.getInt();
            name = ProtoUtil.unMarshallString(bout);
            distance = bout.getInt();
        } catch (BufferUnderflowException e) {

            throw new InvalidProtocolData(e);
        }
    }

    public int uid;
    public String name;
    public int distance;

    @Override
    public int hashCode() {
        final int prime = 31;
        // Depends only on uid, matching equals. For example, uid 5 hashes to 31 + 5 = 36.
        return prime + uid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        // Requires an exact class match, so a subclass instance never equals a NeighborInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        NeighborInfo other = (NeighborInfo) obj;
        // name and distance are ignored, so only the uid decides equality.
        if (uid != other.uid) {
            return false;
        }
        
        return true;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("[neighbor,");
        sb.append("uid:").append(uid).append(',');
        sb.append("name:").append(name).append(',');
        sb.append("distance:").append(distance).append(']');
        return sb.toString();
    }

    /**
     * Rebuilds an instance from a Parcel. Values must be read in the order writeToParcel wrote
     * them.
     */
    NeighborInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    public static final Creator<NeighborInfo> CREATOR = new NeighborInfoCreator();

    public NeighborInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names, so this order must match readFromParcel exactly.
        dest.writeInt(uid);
        dest.writeString(name);
        dest.writeInt(distance);
    }

    public void readFromParcel(Parcel _source) {

        uid = _source.readInt();
        name = _source.readString();
        distance = _source.readInt();
    }
}
