/*
 * Serialises and parses a message of three int header fields, a Vector of Integer ids, a flag byte
 * and an operation byte. size() gives the byte count that marshall writes, so a caller can
 * allocate the buffer first.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.contacts.ENUM_ADD_BUDDY_SERVER_OP;

public class AddBuddyOpIdsReq implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public Vector<Integer> ids;
	public byte flag;
	public ENUM_ADD_BUDDY_SERVER_OP operation;
	
	public AddBuddyOpIdsReq () {
		// ids is created here so that size() and marshall can run on a fresh object without the
		// caller setting the list.
		ids = new Vector<Integer>();
	}
	
	@Override
	public int size() {
		// The fixed part is 12 header bytes plus 2 trailing bytes for flag and the operation byte.
		// With a list section of n bytes the total is 14 + n.
		return 12 + ProtoUtil.sizeOf(ids) + 2;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		ProtoUtil.marshall(bb, ids, Integer.class);
		bb.put(flag);
		// operation must be set before marshalling, because byteValue() is called on it and a null
		// operation throws NullPointerException.
		bb.put(operation.byteValue());
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			ProtoUtil.unmarshallList(bb, ids, Integer.class);
			flag = bb.get();
			// Fields are read in exactly the order marshall writes them. A buffer that runs out
			// raises BufferUnderflowException, which is logged and rethrown as
			// InvalidProtocolData.
			operation = ENUM_ADD_BUDDY_SERVER_OP.fromByte(bb.get());
		} catch (BufferUnderflowException e) {
			e.printStackTrace();
			throw new InvalidProtocolData(e);
		}
	}

}
