/*
 * Decodes a pushed follow notification that carries no CommonRes header. The layout is uidFrom,
 * the sender name read with ProtoUtil's short-string reader, uidTo, two single bytes and an 8-byte
 * timestamp. Only decoding is supported.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class FollowNotify implements Marshallable {

	public int uidFrom;
	public String nameFrom;
	public int uidTo;
	public byte newRelation;
	public byte action;
	public long timestamp;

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
			uidFrom = in.getInt();
			// The name sits between the two uids, so its encoded length decides where uidTo
			// starts.
			nameFrom = ProtoUtil.unMarshallShortString(in);
			uidTo = in.getInt();
			// The wire carries action before newRelation, the opposite of the field declaration
			// order; swapping these two reads would exchange the values.
			action = in.get();
			newRelation = in.get();
			timestamp = in.getLong();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(", ");
		sb.append("uidFrom(").append((uidFrom & 0xFFFFFFFFL)).append(") ");
		sb.append("nameFrom(").append(nameFrom).append(") ");
		sb.append("uidTo(").append((uidTo & 0xFFFFFFFFL)).append(") ");
		sb.append("action(").append(action).append(") ");
		sb.append("newRelation(").append(newRelation).append(") ");
		sb.append("timestamp(").append(timestamp).append(") ");
		return sb.toString();
	}
}
