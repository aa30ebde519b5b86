/*
 * Holds one gift exchange record, decoded from the wire and carried between Android components as
 * a Parcelable. unmarshall reads four ints, a long timestamp and two ProtoUtil strings.
 * writeToParcel writes the same fields in the same order for VGiftExchangeInfoCreator to read
 * back. Encoding to a ByteBuffer is unsupported.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class VGiftExchangeInfo implements Parcelable, Marshallable {
	public int from_uid;
	public int to_uid;
	public int vgift_typeid;
	public int vgift_count;
	public long exchange_time;
	public String vgift_name;
	//礼物图片的url
	public String img_url;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData{
        try {
            // The fixed part is 24 bytes: four ints plus the 8-byte exchange_time. The two strings
            // follow with no optional tail, so a truncated record fails as InvalidProtocolData.
            from_uid = in.getInt();
            to_uid = in.getInt();
            vgift_typeid = in.getInt();
            vgift_count = in.getInt();
            exchange_time = in.getLong();
            vgift_name = ProtoUtil.readString(in);
            img_url = ProtoUtil.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel order mirrors the wire order field for field, and any reader of the parcel must
		// consume the values in exactly this sequence.
		dest.writeInt(from_uid);
        dest.writeInt(to_uid);
        dest.writeInt(vgift_typeid);
        dest.writeInt(vgift_count);
        dest.writeLong(exchange_time);
        dest.writeString(vgift_name);
        dest.writeString(img_url);

	}
	public final static Creator<VGiftExchangeInfo> CREATOR = new VGiftExchangeInfoCreator();
	
	@Override
	public String toString() {
	    // Each record starts with a newline, so a list of these prints one record per line.
	    return "\n from_uid=" + from_uid + " to_uid=" + to_uid
	            + " vgift_typeid=" + vgift_typeid + " vgift_count=" + vgift_count
	            + " exchange_time=" + exchange_time
	            + " vgift_name=" + vgift_name + " img_url=" + img_url;
	}
}
