/*
 * Encodes and decodes a record in which a ProtoUtil-encoded userName sits between uid and seqId.
 * The name is followed by fixed fields that include a one-byte resCode and a long parentId.
 * marshall and unmarshall walk the same order, and size adds the fixed 33 bytes to the encoded
 * size of userName.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class UserOpRecord implements Marshallable {
	public int appId = 0;
	public int uid = 0;
	public String userName = null;
	public int seqId = 0;		
	public int sid = 0;
	public int timestamp = 0;
	public byte resCode = 0;		
	public int groupAttr = 0;
	public long parentId = 0;	//父群id

	@Override
	public int size() {
		// 33 = five ints (20) + resCode byte (1) + groupAttr int (4) + parentId long (8); userName
		// adds its encoded size on top.
		return 33 + ProtoUtil.sizeOf(userName);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(appId);
		buf.putInt(uid);
		ProtoUtil.marshall(buf, userName);
		buf.putInt(seqId);
		buf.putInt(sid);
		buf.putInt(timestamp);
		// resCode is a single byte; widening it would shift groupAttr and parentId and break size().
		buf.put(resCode);
		buf.putInt(groupAttr);
		buf.putLong(parentId);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			appId = buf.getInt();
			uid = buf.getInt();
			// userName has variable length, so the offsets of all the fields after it depend on
			// it.
			userName = ProtoUtil.unmarshallString(buf);
			seqId = buf.getInt();
			sid = buf.getInt();
			timestamp = buf.getInt();
			// This is read as a signed byte, so a resCode of 200 decodes as -56.
			resCode = buf.get();
			groupAttr = buf.getInt();
			parentId = buf.getLong();
		} catch (BufferUnderflowException e) {
			// Fields read before an underflow keep their new values when InvalidProtocolData is
			// thrown.
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Only uid is printed unsigned; the other ints print signed.
		sb.append("appId = " + appId)
			.append(" uid = " + ((long)uid & 0xffffffffL))
			.append(" userName = " + userName)
			.append(" seqId = " + seqId)
			.append(" sid = " + sid)
			.append(" timestamp = " + timestamp)
			.append(" resCode = " + resCode)
			.append(" groupAttr = " + groupAttr)
			.append(" parentId = " + parentId);
		return sb.toString();
	}
}
