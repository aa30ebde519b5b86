package com.yy.sdk.protocol.userinfo;

import android.os.Parcel;
import android.os.Parcelable;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * A user's privacy settings for buddies, by setting number (0 is whether buddies may see the
 * user's details).
 */
public class BuddyPrivacyMap implements Marshallable, Parcelable {
    public static final Parcelable.Creator<BuddyPrivacyMap> CREATOR = new BuddyPrivacyMapCreator();

    public Map<Byte, Byte> privacy = new HashMap<>();

    public BuddyPrivacyMap() {
    }

    /**
     * Package-private, so only code in this package builds an instance straight from a Parcel.
     */
    BuddyPrivacyMap(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel form goes through writeMap and is separate from the ProtoCodec wire form in
        // marshall.
        dest.writeMap(privacy);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in) {
        // Clearing first makes a re-read replace the settings instead of merging them with earlier
        // ones.
        privacy.clear();
        in.readMap(privacy, BuddyPrivacyMap.class.getClassLoader());
    }

    /**
     * There are no fixed fields: the whole wire form is the map.
     */
    @Override
    public int size() {
        return ProtoCodec.calcMarshallSize(privacy);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, privacy, Byte.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ProtoCodec.unMarshall(in, privacy, Byte.class, Byte.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "BuddyPrivacyMap{"
                + "privacy=" + privacy
                + "}";
    }
}
