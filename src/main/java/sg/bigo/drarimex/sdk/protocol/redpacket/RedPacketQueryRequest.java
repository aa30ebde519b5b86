/*
 * Encodes a red packet information query with the same byte layout as RedPacketOpenRequest: appId,
 * seqId, uid, roomId, then packetId. Only the outgoing direction is implemented.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

//红包信息请求
public class RedPacketQueryRequest implements Marshallable{
	
	public int appId; // 业务标识
	public int seqId; //  消息id
	public int uid; // 当前用户ID
	public long roomId; // 房间号		
	public String packetId; //  红包id
		
	
	/**
	 * The size grows with packetId: calcMarshallSize accounts for the string and the constant for
	 * the fixed fields. Both must match what marshall writes.
	 */
	@Override
	public int size() {
		// appId, seqId, uid (4 each) + roomId (8)
		return ProtoUtil.calcMarshallSize(packetId) + 20;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(uid);
		out.putLong(roomId);
		ProtoUtil.marshall(out, packetId);		
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * The output ends with a trailing space. The ints print unsigned, while roomId and packetId
	 * print as stored.
	 */
	public String toString() {
		String a = "appid("+(appId&0xFFFFFFFFL)+") "; a+="seqid("+(seqId&0xFFFFFFFFL)+") "; a+="uid("+(uid&0xFFFFFFFFL)+") "; a+="room_id("+roomId+") "; a+="packet_id("+packetId+") "; a = a + "";
		return a;
	}
}
