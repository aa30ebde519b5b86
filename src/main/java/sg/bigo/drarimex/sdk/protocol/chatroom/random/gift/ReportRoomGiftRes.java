/*
 * Decodes the reply to a room gift report: ids, a result code, an info string, a room flower count
 * and an optional period. Only decoding works.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random.gift;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ReportRoomGiftRes implements Marshallable  {
	public int seqId;
	public int uid;
	public long roomId;
	public int resCode;
	public String info;
	public int roomFlowerCount;
	public int period;
	
	public ReportRoomGiftRes() {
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
			seqId = in.getInt();
			uid = in.getInt();
			roomId = in.getLong();
			resCode = in.getInt();
			// The info string's encoded length moves every later field, so roomFlowerCount has no
			// fixed offset.
			info = ProtoUtil.readString(in);
			roomFlowerCount = in.getInt();

            // period is read only if bytes remain. An empty tail leaves it at its prior value,
            // while 1 to 3 stray bytes make getInt underflow and raise InvalidProtocolData.
            if (in.remaining() > 0) {
                period = in.getInt();
            }
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	@Override
	public String toString() {
		return "seq:"+seqId+",uid:"+uid+",room_id:"+roomId+" ,rescode:"+resCode
				 +" ,information:" + info+",room_flower_count:" + roomFlowerCount +",peroid:"+period;
	}
}
