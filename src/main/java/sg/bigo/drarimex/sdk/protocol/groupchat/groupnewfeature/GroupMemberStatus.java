/*
 * Reads and writes a member status record of fixed size, 20 bytes, with the 8-byte timeStamp last.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupMemberStatus implements Marshallable {

	public int uid;
	
	public int seqId;
	
	public int status;
	
	public long timeStamp;
	
	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		uid = in.getInt();
		seqId = in.getInt();
		status = in.getInt();
		timeStamp = in.getLong();
	}

	@Override
	public int size() {	
		// 4 + 4 + 4 + 8 = 20. The long comes after status here, unlike GroupMemberRecord, where
		// the long is third.
		return 4+4+4+8;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(uid);
		out.putInt(seqId);
		out.putInt(status);
		out.putLong(timeStamp);

		return out;
	}
}
