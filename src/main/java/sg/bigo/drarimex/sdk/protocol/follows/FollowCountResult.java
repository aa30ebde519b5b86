/*
 * Decodes a follow count response made of the CommonRes header followed by five ints in this
 * order: uid, bilateralCount, followCount, fansCount, relation. size and marshall throw
 * UnsupportedOperationException, and any short read becomes InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.CommonRes;

public class FollowCountResult extends CommonRes {

	public int uid;
	public int bilateralCount;
	public int followCount;
	public int fansCount;
	public int relation;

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
			// Reading the header first keeps the five ints aligned; skipping it would shift every
			// count by the length of the header.
			super.unmarshall(in);
			uid = in.getInt();
			bilateralCount = in.getInt();
			followCount = in.getInt();
			fansCount = in.getInt();
			relation = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(", ");
		// uid is shown unsigned, while the counts and relation print as signed ints.
		sb.append("uid(").append((uid & 0xFFFFFFFFL)).append(") ");
		sb.append("bilateralCount(").append(bilateralCount).append(") ");
		sb.append("followCount(").append(followCount).append(") ");
		sb.append("fansCount(").append(fansCount).append(") ");
		sb.append("relation(").append(relation).append(") ");
		return sb.toString();
	}
}
