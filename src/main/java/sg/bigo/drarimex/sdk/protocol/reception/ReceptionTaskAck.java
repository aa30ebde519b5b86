/*
 * Encodes a fixed 20-byte outbound acknowledgement of gid, adminUid, targetUid and seqId. This is
 * the same leading layout NotifyReceptionTask reads. unmarshall throws even though it declares
 * InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ReceptionTaskAck implements Marshallable {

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
