/*
 * Decodes a session description (an app id, two user ids, a version byte, sid and two shorts) from
 * a ByteBuffer. size and marshall always throw, so instances are only received. The read order is
 * the wire format: a full record is 4+4+4+1+4+2+2 = 21 bytes, and anything shorter raises
 * InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class CallSessionInfo implements Marshallable {
	public int appId;
	public int srcUid;
	public int tarUid;
	public byte version;
	public int sid;
	public short buddyFlag;
	public short cause;

	public CallSessionInfo() {
	}
	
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
			appId = in.getInt();
			srcUid = in.getInt();
			tarUid = in.getInt();
			version = in.get();
			sid = in.getInt();
			buddyFlag = in.getShort();
			cause = in.getShort();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		
		str.append("appId(" + appId + ") ");
		str.append("srcUid(" + (srcUid & 0xffffffffl) + ") ");
		str.append("tarUid(" + (tarUid & 0xffffffffl) + ") ");
		str.append("version(" + version + ") ");
		str.append("sid(" + (sid & 0xffffffffl) + ") ");
		// buddyFlag is a short, so it is sign-extended before the mask: -1 prints as 4294967295,
		// not 65535.
		str.append("buddyFlag(" + (buddyFlag & 0xffffffffl) + ") ");
		str.append("cause(" + cause + ") ");
		
		return str.toString(); 
	}
}
