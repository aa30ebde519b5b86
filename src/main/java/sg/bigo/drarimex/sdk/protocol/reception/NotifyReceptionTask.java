/*
 * Decodes an inbound reception-task notice. unmarshall reads a long, three ints and a string in
 * that fixed order. Encoding is disabled: size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class NotifyReceptionTask implements Marshallable {

	public long gid;
	public int adminUid;
	public int targetUid;
	public int seqId;
	public String msg;
	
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
		// A read past the end of the buffer becomes InvalidProtocolData, so a truncated packet
		// fails as a protocol error. Fields read before the failure keep their new values.
		try {
			gid = in.getLong();
			adminUid = in.getInt();
			targetUid = in.getInt();
			seqId = in.getInt();
			msg = ProtoUtil.readString(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		return "PCS_NotifyReceptionTask{" +
				"gid=" + gid +
				", adminUid=" + adminUid +
				", targetUid=" + targetUid +
				", seqId=" + seqId +
				", msg='" + msg + '\'' +
				'}';
	}
}
