/*
 * Represents a gift notification that is decoded from the wire and can then be passed between
 * Android components as a Parcelable. unmarshall fills the fixed ints and longs, then two strings,
 * then an optional trailing show_type. writeToParcel flattens the fields for the separate
 * GiveGiftNotificationCreator to rebuild. Of the Marshallable methods, only decoding works.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GiveGiftNotification implements Parcelable, Marshallable {
    public static final int mURI = 720777;

    public int appid;
    public int from_uid;
    public int to_uid;
    public int vgift_typeid;
    public int vgift_count;
    public long receive_time;
    public long room_id;
    // 用户昵称
    public String name = "";
    /**
     * name and icon start as empty strings, so toString and writeToParcel see non-null text even
     * on an instance that was never decoded.
     */
    public String icon= "";

    public int show_type;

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
        try {
            appid = in.getInt();
            from_uid = in.getInt();
            to_uid = in.getInt();
            vgift_typeid = in.getInt();
            vgift_count = in.getInt();
            receive_time = in.getLong();
            room_id = in.getLong();
            name = ProtoUtil.readString(in);
            icon = ProtoUtil.readString(in);

            // show_type is optional, and if no bytes remain it stays 0. Any 1 to 3 leftover bytes
            // still trigger getInt, which ends in InvalidProtocolData.
            if (in.hasRemaining()) {
                show_type = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GiveGiftNotification{" +
                "appid=" + appid +
                ", from_uid=" + from_uid +
                ", to_uid=" + to_uid +
                ", vgift_typeid=" + vgift_typeid +
                ", vgift_count=" + vgift_count +
                ", receive_time=" + receive_time +
                ", room_id=" + room_id +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", show_type=" + show_type +
                '}';
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel values are positional, so a reader must take them in exactly this order:
		// from_uid, to_uid, type, count, the two longs, the two strings, then show_type. appid is
		// not among them.
		dest.writeInt(from_uid);
        dest.writeInt(to_uid);
        dest.writeInt(vgift_typeid);
        dest.writeInt(vgift_count);
        dest.writeLong(receive_time);
        dest.writeLong(room_id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(show_type);
	}

    /**
     * Android requires a public static CREATOR field on a Parcelable, and here a separate creator
     * class supplies it.
     */
    public final static Creator<GiveGiftNotification> CREATOR = new GiveGiftNotificationCreator();
}
