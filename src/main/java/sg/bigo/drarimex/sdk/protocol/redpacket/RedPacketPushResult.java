/*
 * Decodes a pushed red packet result: header ids, packet id, type and greeting message, then a
 * result code with its description. Only unmarshall is implemented; size and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RedPacketPushResult implements Marshallable{
	
	public int appId; // 业务标识
	public int seqId; //  消息id
	public int uid; // 当前用户ID
	public long roomId; // 房间号	
	public String packetId; // 红包id
	public int type; // 类型	
	public String packetMsg; // 红包祝福语	
	public int resCode; // 资源码
	public String information; // 资源码描述
	
	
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
		
		// Three strings are interleaved with ints here, so each string's length prefix decides
		// where the next int starts. A mismatch in any of them misaligns resCode and information.
		try {
			appId = in.getInt();
			seqId = in.getInt();
			uid = in.getInt();
			roomId = in.getLong();
			packetId = ProtoUtil.unMarshallString(in);
			type = in.getInt();
			packetMsg = ProtoUtil.unMarshallString(in);
			resCode = in.getInt();
			information = ProtoUtil.unMarshallString(in);			
		}catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}	
	}
	
	public String toString() {
		// Header ints are shown unsigned through the 0xFFFFFFFFL mask. type and resCode stay
		// signed, so a negative code prints as negative.
		String a = "appid("+(appId&0xFFFFFFFFL)+") "; a+="seqid("+(seqId&0xFFFFFFFFL)+") "; a+="uid("+(uid&0xFFFFFFFFL)+") "; a+="room_id("+roomId+") "; a+="type("+type+") "; a+="packet_msg("+packetMsg+") "; a+="rescode("+resCode+") "; a+="information("+information+") "; a = a + "";
		return a;
	}
}
