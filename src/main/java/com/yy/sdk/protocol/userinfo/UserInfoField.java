package com.yy.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * One key-value field of a user-info request, such as the uid (1) or the post id (2).
 */
public class UserInfoField implements Marshallable, Parcelable {
    public int key;
    public String value;

    /**
     * Builds through the package-private Parcel constructor, which reads key then value in the
     * order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<UserInfoField> CREATOR = new Parcelable.Creator<UserInfoField>() {
        @Override
        public UserInfoField createFromParcel(Parcel in) {
            return new UserInfoField(in);
        }

        @Override
        public UserInfoField[] newArray(int size) {
            return new UserInfoField[size];
        }
    };

    /**
     * Leaves key 0 and value null until set or unmarshalled.
     */
    public UserInfoField() {
    }

    UserInfoField(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel order is key then value, the same as the wire order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
        dest.writeString(value);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        key = in.readInt();
        value = in.readString();
    }

    /**
     * 4 bytes for the int key plus the encoded value.
     */
    @Override
    public int size() {
        return 4 + ProtoCodec.calcMarshallSize(value);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(key);
        ProtoCodec.marshall(out, value);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            key = in.getInt();
            value = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "UserInfoField{"
                + "key=" + key
                + ", value=" + value
                + "}";
    }

    public UserInfoField(int key, String value) {
        this.key = key;
        this.value = value;
    }
}
