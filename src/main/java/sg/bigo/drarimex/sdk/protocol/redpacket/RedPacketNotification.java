/*
 * Carries one red packet notification that arrives over the binary protocol through unmarshall and
 * moves between Android components as a Parcelable. writeToParcel and readFromParcel use the same
 * field order, and CREATOR rebuilds instances through the package-private Parcel constructor. size
 * and marshall throw, so the object is not written back to a protocol buffer.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RedPacketNotification implements Parcelable, Marshallable{
	
	public int uid; // 红包来源uid
	public int type; // 类型
	public int timestamp; // 通知时间戳
	public String packet_msg; // 红包祝福语
	public String packet_id; // 红包id
		
	/**
	 * Android looks up this static field by name to recreate the object from a Parcel, so removing
	 * or renaming it breaks unparcelling.
	 */
	public static final Parcelable.Creator<RedPacketNotification> CREATOR = new RedPacketNotificationCreator();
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
		
		// The wire order is three ints, then two length-prefixed strings with the message before
		// the id. Swapping the two string reads would silently swap their contents.
		try {
			uid = in.getInt();
			type = in.getInt();
			timestamp = in.getInt();
			packet_msg = ProtoUtil.unMarshallString(in);	
			packet_id = ProtoUtil.unMarshallString(in);	
		}catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}	
	}
	
	public String toString() {
		String a = "uid("+(uid&0xFFFFFFFFL)+") "; a+="type("+type+") "; a+="timestamp("+timestamp+") "; a+="packet_msg("+packet_msg+") "; a+="packet_id("+packet_id+") "; a = a + " )";
		return a;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(uid);
		out.writeInt(type);
		out.writeInt(timestamp);
		out.writeString(packet_msg);	
		out.writeString(packet_id);	
	}
	public void readFromParcel(Parcel in) {
		uid = in.readInt();
		type = in.readInt();
		timestamp = in.readInt();
		packet_msg= in.readString();
		packet_id = in.readString();	
	}
	
	public RedPacketNotification() {}
	/**
	 * Called by RedPacketNotificationCreator to rebuild an instance from a Parcel.
	 */
	RedPacketNotification(Parcel in) {
		readFromParcel(in);
	}
}
