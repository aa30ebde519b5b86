/*
 * Decodes a user's relation table: the CommonRes header, the uid, then a map from peer uid to
 * relation byte read through ProtoUtil into relationMap. size and marshall throw
 * UnsupportedOperationException. toString lists each entry with its key shown as an unsigned uid.
 */
package sg.bigo.drarimex.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.CommonRes;

public class RelationMapResult extends CommonRes {

	public int uid;
	public Map<Integer, Byte> relationMap = new HashMap<Integer, Byte>();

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
			// relationMap is passed in as the target, so decoding relies on the field being
			// non-null.
			ProtoUtil.unMarshallMap(in, relationMap, Integer.class, Byte.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString()).append(", ");
		sb.append("uid(").append((uid & 0xFFFFFFFFL)).append(") ");
		sb.append("relationMap size(").append(relationMap.size()).append(") ");
		sb.append("relationMap(");
		Iterator<Entry<Integer, Byte>> it = relationMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Byte> entry = it.next();
			// The key is unboxed to int and then masked as a long, so a key of -1 prints as
			// [4294967295:value].
			sb.append("[").append((int) entry.getKey() & 0xFFFFFFFFl).append(":").append(entry.getValue())
					.append("] ");
		}
		sb.append(")");
		return sb.toString();
	}
}
