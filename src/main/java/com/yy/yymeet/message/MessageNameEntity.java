package com.yy.yymeet.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.ByteBuffer;

/**
 * The names a message is shown with: the sender's display name and, in a group, the group's name.
 */
public class MessageNameEntity implements Parcelable, Marshallable {

    public static final String TAG = "MessageNameEntity";

    public String displayName;
    public String groupName;

    public static final Parcelable.Creator<MessageNameEntity> CREATOR = new Parcelable.Creator<MessageNameEntity>() {
        @Override
        public MessageNameEntity createFromParcel(Parcel source) {
            return new MessageNameEntity(source);
        }

        @Override
        public MessageNameEntity[] newArray(int size) {
            return new MessageNameEntity[size];
        }
    };

    public MessageNameEntity() {
    }

    /** Reads in the order writeToParcel writes. */
    public MessageNameEntity(Parcel source) {
        displayName = source.readString();
        groupName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(groupName);
    }

    /**
     * Must equal the bytes marshall writes: two encoded strings in the same order.
     */
    @Override
    public int size() {
        return ProtoCodec.stringSize(displayName) + ProtoCodec.stringSize(groupName);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.putString(out, displayName);
        ProtoCodec.putString(out, groupName);
        return out;
    }

    /**
     * Reads in the order marshall writes, display name first. Swapping either side swaps the two
     * names.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        displayName = ProtoCodec.getString(in);
        groupName = ProtoCodec.getString(in);
    }
}
