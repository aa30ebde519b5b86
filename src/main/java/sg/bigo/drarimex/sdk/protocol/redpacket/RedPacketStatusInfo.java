/*
 * Decodes one red packet's status record: source uid, room and packet id, then channel, money and
 * status ints. The encoding methods throw, so instances are filled only from a buffer.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RedPacketStatusInfo implements Marshallable{
	
	public int fromUid; // 红包来源uid
	public long roomId; // 房间号
	public String packetId; // 红包id
	public int srcVmTypeId; // 渠道信息
	public int packetMoney; // 红包金额
	public int status; // 红包状态
	
	public RedPacketStatusInfo(){
		
	}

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
			// Unlike the request classes, this record starts with fromUid and a long roomId, with
			// no appId or seqId header in front.
			fromUid = in.getInt();
			roomId = in.getLong();
			packetId = ProtoUtil.unMarshallString(in);
			srcVmTypeId = in.getInt();
			packetMoney = in.getInt();
			status = in.getInt();
		}catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}	
	}
	
	public String toString() {
		// status is printed before packet_money, the reverse of the wire order. Only fromUid is
		// masked to unsigned.
		String a = "from_uid("+(fromUid&0xFFFFFFFFL)+") "; a+="room_id("+roomId+") "; a+="packet_id("+packetId+") "; a+="src_vm_typeid("+srcVmTypeId+") "; a+="status("+status+") "; a+="packet_money("+packetMoney+") "; a = a + "";
		return a;
	}
}
