/*
 * Decodes the reply describing a red packet and who claimed it: ids and room, packet id, type,
 * greeting, count and total money, a result code with its message, then a list of
 * UserRedPacketInfo claims. size and marshall throw, so the class only decodes.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

//用户红包信息列表响应
public class UserRedPacketListResponse implements Marshallable{
	
	public int appId; // 业务标识
	public int seqId; //  消息id
	public int uid; // 当前用户ID
	public int fromUid; // 红包来源uid
	public long roomId; // 房间号
	public String packetId; //  红包id
	public int type; // 类型
	public String packetMsg; // 红包祝福语
	public int packetNum; // 红包个数
	public int packetMoney; // 红包总金额
	/**
	 * Initialised empty so that unmarshall has a list to fill, and so that toString prints [] when
	 * nothing has been decoded.
	 */
	public List<UserRedPacketInfo> userRedPacketInfoVec = new ArrayList<UserRedPacketInfo>(); // 用户领取红包信息列表
	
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
			// fromUid sits between uid and roomId on the wire, unlike RedPacketDetail, where it
			// follows the packet fields.
			fromUid = in.getInt();
			roomId = in.getLong();
			packetId = ProtoUtil.unMarshallString(in);
			type = in.getInt();	
			packetMsg = ProtoUtil.unMarshallString(in);
			packetNum = in.getInt();
			packetMoney = in.getInt();
			// resCode and information are read after the packet totals and before the claim list.
			// Keep them in this position when editing.
			resCode = in.getInt();	
			information = ProtoUtil.unMarshallString(in);			
			// The claim list is decoded last, so its entries begin right after the bytes of the
			// information string.
			ProtoUtil.unMarshall(in,userRedPacketInfoVec,UserRedPacketInfo.class);			
		}catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	public String toString() {
		// uid and fromUid print unsigned. The list adds each entry's toString inside brackets.
		String a = "appid("+(appId&0xFFFFFFFFL)+") "; a+="seqid("+(seqId&0xFFFFFFFFL)+") "; a+="uid("+(uid&0xFFFFFFFFL)+") "; a+="from_uid("+(fromUid&0xFFFFFFFFL)+") ";
		a+="room_id("+roomId+") "; a+="packet_id("+packetId+") "; a+="type("+type+") "; a+="packet_msg("+packetMsg+") "; a+="packet_num("+packetNum+") "; a+="packet_money("+packetMoney+") "; a+="rescode("+resCode+") ";
		a+="information("+information+") ";a+="user_red_packet_info_vec("+userRedPacketInfoVec+") ";	a = a + "";
		return a;
	}
	
}
