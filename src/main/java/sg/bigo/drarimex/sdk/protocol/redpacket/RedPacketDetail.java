/*
 * Decodes a red packet detail reply: a header of appId, seqId, uid and roomId, then the packet id
 * string and four ints. size and marshall throw UnsupportedOperationException, so instances are
 * filled only by unmarshall and read through the public fields or toString.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RedPacketDetail implements Marshallable {

	public int appId; // 业务标识
	public int seqId; // 请求响应消息id
	public int uid; // 当前用户ID
	public long roomId; // 房间号	
	
	public String packetId;// 红包id
	public int type;// 类型
	public int packetStatus;// 红包状态
	public int fromUid;// 红包来源uid
	public int packetMoney;// 领取红包金额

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
		// Field order must match the sender exactly. The string's length prefix decides where type
		// begins, so reading any field out of turn shifts every later value.
		try {
			appId = in.getInt();
			seqId = in.getInt();
			uid = in.getInt();
			roomId = in.getLong();
			packetId = ProtoUtil.unMarshallString(in);
			type = in.getInt();
			packetStatus = in.getInt();
			fromUid = in.getInt();
			packetMoney = in.getInt();
		} catch (BufferUnderflowException e) {
			// A truncated buffer is rethrown as InvalidProtocolData, with the original exception
			// kept as the cause.
			throw new InvalidProtocolData(e);
		}
	}

	public String toString() {
		// Only the header ids are masked to unsigned; type, status, fromUid and money print as
		// signed ints.
		String a = "appid(" + (appId & 0xFFFFFFFFL) + ") ";
		a += "seqid(" + (seqId & 0xFFFFFFFFL) + ") ";
		a += "uid(" + (uid & 0xFFFFFFFFL) + ") ";
		a += "room_id(" + roomId + ") ";
		a += "packet_id(" + packetId + ") ";
		a+="type("+type+") "; a += "packet_status(" + packetStatus + ") ";
		a += "from_uid(" + fromUid + ") ";
		a += "packet_money(" + packetMoney + ") ";
		a = a + "";
		return a;
	}
	
}
