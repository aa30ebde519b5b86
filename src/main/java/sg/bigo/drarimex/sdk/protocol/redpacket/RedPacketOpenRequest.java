/*
 * Encodes a request to open a red packet: the same 20-byte header layout as RedPacketBaseRequest,
 * followed by the packet id string. Decoding throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

//红包领取请求
public class RedPacketOpenRequest implements Marshallable{
	
	public int appId; // 业务标识
	public int seqId; //  消息id
	public int uid; // 当前用户ID
	public long roomId; // 房间号		
	public String packetId; //  红包id
		
	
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
		// The id is written last, after the fixed-width fields, so the header sits at fixed
		// offsets.
		ProtoUtil.marshall(out, packetId);		
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}
	
	public String toString() {
		String a = "appid("+(appId&0xFFFFFFFFL)+") "; a+="seqid("+(seqId&0xFFFFFFFFL)+") "; a+="uid("+(uid&0xFFFFFFFFL)+") "; a+="room_id("+roomId+") "; a+="packet_id("+packetId+") "; a = a + "";
		return a;
	}
}
