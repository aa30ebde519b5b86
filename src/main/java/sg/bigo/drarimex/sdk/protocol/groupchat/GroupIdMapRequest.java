/*
 * Encode-only request that writes appId, seqId, a Long-to-Long map through ProtoUtil and then a
 * trailing short; unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupIdMapRequest implements Marshallable {
	public int appId = 0;
	public int seqId = 0;
	public HashMap<Long,Long> idMap = new HashMap<Long,Long>();

	@Override
	public int size() {
		// 8 covers appId plus seqId, and 2 is the trailing short that marshall always writes as 1.
		return 8 + ProtoUtil.sizeOf(idMap) + 2;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(appId);
		buf.putInt(seqId);
		ProtoUtil.marshall(buf, idMap, Long.class);
		buf.putShort((short) 1);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		throw new UnsupportedOperationException();		
	}
}
