/*
 * Encodes and decodes a request of three int header fields, an Integer id list, a flag byte, and a
 * trailing int extra that a shorter message may leave out.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class IdListExtraReq implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public byte flag;
	public ArrayList<Integer> ids;
	public int extra;
	
	public IdListExtraReq () {
		ids = new ArrayList<Integer>();
	}
	
	@Override
	public int size() {
		// The size is 12 header bytes, the list section, then 5 for the flag byte and the 4-byte
		// extra.
		return 12 + ProtoUtil.sizeOf(ids) + 5;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		ProtoUtil.marshall(bb, ids, Integer.class);
		bb.put(flag);
		bb.putInt(extra);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			ProtoUtil.unmarshallList(bb, ids, Integer.class);
			flag = bb.get();
			// extra is read whenever any byte remains after flag, and with none left it keeps its
			// current value. With 1 to 3 bytes left, getInt underflows and the catch turns that
			// into InvalidProtocolData.
			if (bb.remaining() > 0) {
				extra = bb.getInt();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
