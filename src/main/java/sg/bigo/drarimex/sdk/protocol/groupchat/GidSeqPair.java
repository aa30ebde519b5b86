/*
 * Packs a long group id and an int sid into 12 bytes and reads them back in the same order, gid
 * then sid.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GidSeqPair implements Marshallable {
	public long gid = 0;
	public int sid = 0;

	@Override
	public int size() {
		// 12 = gid long (8) + sid int (4).
		return 12;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putLong(gid);
		buf.putInt(sid);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			gid = buf.getLong();
			sid = buf.getInt();
		} catch (BufferUnderflowException e) {
			// If 8 to 11 bytes remain, gid already holds the new value when sid underflows.
			throw new InvalidProtocolData(e);
		}
	}
}
