/*
 * Decode-only reply holding a map from long ids to names, where size and marshall throw.
 * unmarshall reads three ints and the map, then reads type only when bytes remain, so replies with
 * or without the trailing int both decode.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupNameMapResponse implements Marshallable {
	public int appId = 0;
	public int uid = 0;
	public int seqId = 0;
	public int type = 0;
	public HashMap<Long,String> names = new HashMap<Long,String>();
	
	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			appId = buf.getInt();
			uid = buf.getInt();
			seqId = buf.getInt();
			ProtoUtil.unmarshallMap(buf, names, Long.class, String.class);
			// type is optional trailing data; when absent it stays at its current value, 0 on a
			// fresh instance.
			if (buf.remaining() > 0){
				// If 1 to 3 bytes remain, getInt underflows and the decode fails with
				// InvalidProtocolData.
				type = buf.getInt();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
