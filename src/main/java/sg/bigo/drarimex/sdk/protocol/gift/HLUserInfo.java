/*
 * Represents one ranked user entry: a uid, the current and previous ranking, and a value. It is
 * read from a ByteBuffer as four ints and moved between Android components through a Parcel. On
 * the binary side only decoding works, since size and marshall throw. GetHelloListRes holds its
 * list as these records.
 */
package sg.bigo.drarimex.sdk.protocol.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class HLUserInfo implements Parcelable, Marshallable {
    public int uid;
    public int ranking_now;
    public int ranking_prev;
    public int value;

    public HLUserInfo() {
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
        // Reads 16 bytes, in the same order that writeToParcel uses.
        uid = in.getInt();
        ranking_now = in.getInt();
        ranking_prev = in.getInt();
        value = in.getInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order uid, ranking_now, ranking_prev, value must match the order in which
        // CREATOR reads the ints back.
        dest.writeInt(uid);
        dest.writeInt(ranking_now);
        dest.writeInt(ranking_prev);
        dest.writeInt(value);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<HLUserInfo> CREATOR = new HLUserInfoCreator();


    @Override
    public String toString() {
        return "\n HLUserInfo "
                + "uid=" + uid
                + " rn=" + ranking_now
                + " rp=" + ranking_prev
                + " val=" + value;
    }
}
