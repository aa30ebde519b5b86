/*
 * Photo record usable in three ways: as a binary protocol message through ProtoUtil, as an Android
 * Parcelable through the PhotoInfoCreator held in CREATOR, and through Java serialization. The
 * same fields, info, status, createtime and attrs, travel in the same order in marshall,
 * unmarshall and writeToParcel.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class PhotoInfo implements Parcelable, Serializable, Marshallable {

    public String info;
    public int status;
    public int createtime;

    /**
     * Created eagerly so that unmarshall has a map to fill and that size and marshall never see it
     * unset.
     */
    public HashMap<String, String> attrs = new HashMap<String, String>();

    public static final Parcelable.Creator<PhotoInfo> CREATOR = new PhotoInfoCreator();

    public PhotoInfo() {
    }

    @Override
    public int size() {
        // The fixed part is 8 bytes for status and createtime, and the string and map sizes come
        // from ProtoUtil.
        return ProtoUtil.calcStringSize(info) + 4 + 4 + ProtoUtil.calcMapSize(attrs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        ProtoUtil.marshallString(bb, info);
        bb.putInt(status);
        bb.putInt(createtime);
        ProtoUtil.marshallMap(bb, attrs, String.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        info = ProtoUtil.unmarshallString(bb);
        status = bb.getInt();
        createtime = bb.getInt();

        ProtoUtil.unmarshallMap(bb, attrs, String.class, String.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info);
        dest.writeInt(status);
        dest.writeInt(createtime);
        // Any reader of this parcel must take the values back in the order they were written:
        // string, int, int, map.
        dest.writeMap(attrs);
    }

}
