/*
 * Decodes a group join status reply from a ByteBuffer, reading fields in wire order into public
 * fields and a trailing string map into reverse. It is receive-only, so size and marshall throw
 * UnsupportedOperationException. toString prints every field for logs.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupJoinStatusRes implements Marshallable {

	public int uid;
	public int seqId;
	public long gid;
	public int resCode;
	public int joinTime;
	public int op;
	/**
	 * Created up front so unmarshall can fill it in place and toString never prints null.
	 */
	public Map<String, String> reverse = new HashMap<String, String>();
	
	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			uid = in.getInt();
			seqId = in.getInt();
			gid = in.getLong();
			// Wire order is op, joinTime, resCode, which differs from the order the fields are
			// declared in.
			op = in.getInt();
			joinTime = in.getInt();
			resCode = in.getInt();
			ProtoUtil.unMarshallMap(in, reverse, String.class, String.class);
		} catch (BufferUnderflowException e) {
			// Underflow from the fixed reads is wrapped so callers handle one checked error type.
			throw new InvalidProtocolData(e);
		}
        
	}

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid:");
		sb.append(uid);
		sb.append(", gid:");
		sb.append(gid);
		sb.append(", seqid:");
		sb.append(seqId);
		sb.append(", resCode:");
		sb.append(resCode);
		sb.append(", joinTime:");
		sb.append(joinTime);
		sb.append(", op:");
		sb.append(op);
		sb.append(", reverse:");
		sb.append(reverse);
		return sb.toString();
	}

}
