package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Write-only status request; unmarshall leaves every field untouched.
 */
public class GroupStatusReq implements Marshallable {
	
	public int uid;
	
	public long gid;
	
	public int option;
	
	public byte flag;

	@Override
	public int size() {
		// 4 (uid) + 8 (gid) + 4 (option) + 1 (flag) = 17 bytes.
		return 17;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(uid);
		buffer.putLong(gid);
		buffer.putInt(option);
		buffer.put(flag);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {

	}

}
