/*
 * Write-only request of seqId, gid, type and a one-byte netType, packed to 17 bytes; unmarshall
 * returns without reading, leaving fields and buffer position unchanged.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupStatusReq implements Marshallable {
	
	public int seqId;
	
	public long gid;
	
	public int type;
	
	public byte netType;

	@Override
	public int size() {
		// 4 (seqId) + 8 (gid) + 4 (type) + 1 (netType) = 17 bytes.
		return 17;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(seqId);
		buffer.putLong(gid);
		buffer.putInt(type);
		buffer.put(netType);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {

	}

}
