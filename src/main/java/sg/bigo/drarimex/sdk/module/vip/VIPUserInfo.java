/*
 * Holds a user's VIP flag and expiry value and converts them both to a 6-byte protocol record and
 * to an Android Parcel.
 */
package sg.bigo.drarimex.sdk.module.vip;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class VIPUserInfo implements Parcelable, Marshallable {

    public short vipFlag;       //是否为VIP
    public int expireDate;      //VIP有效期

    public static final Creator<VIPUserInfo> CREATOR = new VIPUserInfoCreator();

    @Override
    public int size() {
        // 2 bytes for the short vipFlag plus 4 for the int expireDate, which is exactly what
        // marshall writes.
        return 6;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putShort(vipFlag);
        out.putInt(expireDate);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // With fewer than 6 bytes left, ByteBuffer throws BufferUnderflowException, not
        // InvalidProtocolData.
        vipFlag = in.getShort();
        expireDate = in.getInt();
    }

    @Override
    public String toString() {
        return "VIPUserInfo{" +
                "vipFlag=" + vipFlag +
                ", expireDate=" + expireDate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The short is widened, so it takes a full int in the parcel.
        dest.writeInt(vipFlag);
        dest.writeInt(expireDate);
    }

}
