/*
 * Encodes and decodes a fixed 17-byte message: four ints (appId, uid, seqId, status) followed by
 * one byte taken from the operation enum.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

public class AddBuddyOpStatusReq implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public int status;
	public ENUM_ADD_BUDDY_SERVER_OP operation;
	
	@Override
	public int size() {
		// Four ints of 4 bytes each give 16, plus 1 for the operation byte, for 17.
		return 17;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		bb.putInt(status);
		bb.put(operation.byteValue());
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			status = bb.getInt();
			// The last byte is mapped back through ENUM_ADD_BUDDY_SERVER_OP.fromByte. A buffer
			// shorter than 17 bytes is logged and turned into InvalidProtocolData.
			operation = ENUM_ADD_BUDDY_SERVER_OP.fromByte(bb.get());
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

}
