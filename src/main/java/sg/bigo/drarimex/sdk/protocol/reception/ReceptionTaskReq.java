/*
 * Encodes a fixed 20-byte outbound request of gid, adminUid, targetUid and seqId, laid out exactly
 * like ReceptionTaskAck. The size is 8 bytes for the long plus 4 for each int, and decoding
 * throws.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ReceptionTaskReq implements Marshallable {

	public long gid;
	public int adminUid;
	public int targetUid;
	public int seqId;
	
	@Override
	public int size() {
		return 8 + 4 + 4 + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putLong(gid);
		out.putInt(adminUid);
		out.putInt(targetUid);
		out.putInt(seqId);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}

}
