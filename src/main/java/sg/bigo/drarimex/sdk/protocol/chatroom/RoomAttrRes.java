/*
 * Decodes the reply to a room attribute change; it is read-only, so size and marshall always
 * throw.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RoomAttrRes  implements Marshallable {

	public int     resCode;
	public int     seqId;
	public long	   gid;
	public short   option;
	public byte    flag;
	public short   type;
	
	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			// The wire order is gid, seqId, resCode, option, type, flag: 8+4+4+2+2+1 = 21 bytes.
			// type is read before flag even though flag is declared first. A short buffer becomes
			// InvalidProtocolData.
			gid = buf.getLong();
			seqId = buf.getInt();
			resCode = buf.getInt();
			option = buf.getShort();
			type=buf.getShort();
			flag = buf.get();
			
			
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}		
	}
}
