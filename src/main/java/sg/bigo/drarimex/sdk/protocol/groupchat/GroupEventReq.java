/*
 * Write-only request message: marshall puts uid, seqId and option as 4-byte ints and then gid as
 * an 8-byte long, the 20 bytes size() reports, and reading one back throws
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupEventReq implements Marshallable {
	
	public int uid;
	
	public int seqId;
	
	public int option;
	
	public long gid;

	@Override
	public int size() {
		return 20;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(uid);
		buffer.putInt(seqId);
		buffer.putInt(option);
		buffer.putLong(gid);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

}
