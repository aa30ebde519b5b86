/*
 * Decodes a reply that lists red packets for a room: header ids, a result code and message, then a
 * sequence of RedPacketNotification entries read through ProtoUtil. Encoding is unsupported, and
 * both size and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

//红包列表信息响应
public class RedPacketListResponse implements Marshallable{
	
	public int appId; // 业务标识
	public int seqId; //  消息id
	public int uid; // 当前用户ID
	public long roomId; // 房间号
	/**
	 * Initialised empty so that unmarshall has a list to fill, and so that toString prints []
	 * before any decode.
	 */
	public List<RedPacketNotification> redPacketInfos = new ArrayList<RedPacketNotification>(); // 红包信息列表
	
	public int resCode; // 返回码
	public String information; // 详细信息
	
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
			appId = in.getInt();	
			seqId = in.getInt();	
			uid = in.getInt();	
			roomId = in.getLong();
			// On the wire, resCode and information come before the list, even though their fields
			// are declared after it.
			resCode = in.getInt();	
			information = ProtoUtil.unMarshallString(in);			
			// The list is decoded last, so its entries begin right after the bytes of the
			// information string.
			ProtoUtil.unMarshall(in,redPacketInfos,RedPacketNotification.class);			
		}catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	public String toString() {
		String a = "appid("+(appId&0xFFFFFFFFL)+") "; a+="seqid("+(seqId&0xFFFFFFFFL)+") "; a+="uid("+(uid&0xFFFFFFFFL)+") "; a+="room_id("+roomId+") "; 
		a+="rescode("+resCode+") "; a+="information("+information+") "; 
		a+="red_packet_info_vec("+redPacketInfos+") "; a = a + "";
		return a;
	}
	
}
