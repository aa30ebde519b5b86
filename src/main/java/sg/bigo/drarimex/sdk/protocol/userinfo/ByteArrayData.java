/*
 * Message of two ints followed by three byte arrays, dataA, dataB and dataC, each encoded through
 * ProtoUtil. size() adds 8 fixed bytes to the three array sizes and marshall() writes in that
 * order. unmarshall() reads the fields back the same way and turns a short buffer into
 * InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ByteArrayData implements Marshallable {
	public int seqId;
	public int uid;
	public byte[] dataA;
	public byte[] dataB;
	public byte[] dataC;

	@Override
	public int size() {
		// The 8 bytes cover seqId and uid. Each array's encoded size comes from ProtoUtil.
		return 8 + ProtoUtil.calcMarshallSize(dataA) + ProtoUtil.calcMarshallSize(dataB) + ProtoUtil.calcMarshallSize(dataC);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		ProtoUtil.marshall(out, dataA);
		ProtoUtil.marshall(out, dataB);
		ProtoUtil.marshall(out, dataC);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			uid = in.getInt();
			// Decoding reads dataA, dataB and dataC in the order marshall writes them.
			dataA = ProtoUtil.unMarshallByteArray(in);
			dataB = ProtoUtil.unMarshallByteArray(in);
			dataC = ProtoUtil.unMarshallByteArray(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
