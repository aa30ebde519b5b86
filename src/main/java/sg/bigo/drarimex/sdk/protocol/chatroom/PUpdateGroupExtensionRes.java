/*
 * Decodes the reply to a group extension update, reading gid, seqId and resCode. size reports the
 * same 16 bytes (8+4+4) that unmarshall consumes.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class PUpdateGroupExtensionRes implements Marshallable{
	
	public long gid;
	public int seqId;
	public int resCode;

	@Override
	public int size() {
		return 4 + 8 + 4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		return null;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		// Read order is gid, seqId, then resCode.
		try {
			gid = buf.getLong();
			seqId = buf.getInt();
			resCode = buf.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	public String toString(){
	       // seqId is masked to print unsigned, so 0xFFFFFFFE shows as 4294967294, while resCode
	       // prints signed.
	       return "PUpdateGroupExtensionRes gid="  + gid + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", resCode = " + resCode;
	}

}
