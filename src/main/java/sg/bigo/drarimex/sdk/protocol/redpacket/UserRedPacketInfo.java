/*
 * Holds one user's claim on a red packet as four ints, decoded from the protocol by unmarshall and
 * passed between Android components as a Parcelable. Protocol encoding is not implemented. The
 * parcel layout mirrors the wire order: uid, src_vm_typeid, packet_money, timestamp.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class UserRedPacketInfo implements Parcelable, Marshallable {
	public int uid; // 红包来源uid
	public int src_vm_typeid; // 渠道信息
	public int packet_money; // 红包金额
	public int timestamp; // 领取时间戳

	public UserRedPacketInfo() {
	}

	/**
	 * Parcel recreation goes through UserRedPacketInfoCreator and the package-private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<UserRedPacketInfo> CREATOR = new UserRedPacketInfoCreator();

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

		// The record is a fixed 16 bytes with no strings, so a buffer shorter than that fails with
		// InvalidProtocolData.
		try {
			uid = in.getInt();
			src_vm_typeid = in.getInt();
			packet_money = in.getInt();
			timestamp = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	public String toString() {
		// Only uid is masked to unsigned; the other ints print signed.
		String ret = "uid(" + (uid & 0xFFFFFFFFL) + ") ";
		ret += "src_vm_typeid(" + src_vm_typeid + ") ";
		ret += "packet_money(" + packet_money + ") ";
		ret += "timestamp(" + timestamp + ") ";
		ret = ret + " )";
		return ret;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(uid);
		out.writeInt(src_vm_typeid);
		out.writeInt(packet_money);
		out.writeInt(timestamp);
	}

	public void readFromParcel(Parcel in) {
		uid = in.readInt();
		src_vm_typeid = in.readInt();
		packet_money = in.readInt();
		timestamp = in.readInt();
	}

	UserRedPacketInfo(Parcel in) {
		readFromParcel(in);
	}
}
