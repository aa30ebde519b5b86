/*
 * Decodes a relation change response made of the CommonRes header, uidFrom, uidTo and a single
 * newRelation byte. Only decoding is supported, and a short buffer raises InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.CommonRes;

public class RelationChangeResult extends CommonRes {

	public int uidFrom;
	public int uidTo;
	public byte newRelation;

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
			// The header must be read first, since the remaining nine bytes begin right after it.
			super.unmarshall(in);
			uidFrom = in.getInt();
			uidTo = in.getInt();
			newRelation = in.get();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(", ");
		// Both uids print unsigned, so negative ints appear as values above 2147483647.
		sb.append("uidFrom(").append((uidFrom & 0xFFFFFFFFL)).append(") ");
		sb.append("uidTo(").append((uidTo & 0xFFFFFFFFL)).append(") ");
		sb.append("newRelation(").append(newRelation).append(") ");
		return sb.toString();
	}
}
