/*
 * Decodes a new-follower count response made of the CommonRes header followed by uid and
 * newFollowCount as ints. The class is receive-only: size and marshall throw
 * UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.CommonRes;

public class NewFollowCountResult extends CommonRes {

	public int uid;
	public int newFollowCount;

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
			super.unmarshall(in);
			uid = in.getInt();
			newFollowCount = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(", ");
		sb.append("uid(").append((uid & 0xFFFFFFFFL)).append(") ");
		sb.append("newFollowCount(").append(newFollowCount).append(") ");
		return sb.toString();
	}
}
