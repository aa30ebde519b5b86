/*
 * Decode-only response of three ints: seqId, uid and resCode. size() and marshall() throw
 * UnsupportedOperationException, and unmarshall() wraps underflow in InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class SeqUidResCodeRes implements Marshallable {
	public int seqId;
	public int uid;
	public int resCode;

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
			seqId = in.getInt();
			uid = in.getInt();
			resCode = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		// Masking with 0xffffffffL prints the int as unsigned, so -1 shows as 4294967295. resCode
		// is printed signed.
		String mSeqId = "seqId(" + (seqId & 0x00000000ffffffffL) + ") ";
		String mUid = "uid(" + (uid & 0x00000000ffffffffL) + ") ";

		String mResCode = "resCode(" + resCode + ") ";
		return mSeqId + mUid + mResCode;
	}
}
