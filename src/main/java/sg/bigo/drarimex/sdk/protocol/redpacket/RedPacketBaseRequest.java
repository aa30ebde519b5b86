/*
 * Builds a fixed 20-byte outgoing red packet request header of three ints and a long room id.
 * Decoding is not supported and throws.
 */
package sg.bigo.drarimex.sdk.protocol.redpacket;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

//红包请求
public class RedPacketBaseRequest implements Marshallable{
	
	public int appId; // 业务appid
	public int seqId; //  请求序列号
	public int uid; // 用户id
	public long roomId; // 房间号	
		
	
	@Override
	public int size() {
		// appId, seqId, uid (4 each) + roomId (8)
		return 20;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putInt(seqId);
		out.putInt(uid);
		out.putLong(roomId);
				
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}
	
	public String toString() {
		// Masking with 0xFFFFFFFFL prints the ints as unsigned, so a uid of -1 shows as
		// uid(4294967295). roomId is printed signed.
		String a = "appid("+(appId&0xFFFFFFFFL)+") "; a+="seqid("+(seqId&0xFFFFFFFFL)+") "; a+="uid("+(uid&0xFFFFFFFFL)+") "; a+="room_id("+roomId+") "; a = a + "";
		return a;
	}
}
