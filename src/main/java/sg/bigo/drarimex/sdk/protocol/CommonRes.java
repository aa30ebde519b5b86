/*
 * Generic response decoded as seqId, error, then the errMsg string. It can only be read, because
 * size and marshall throw. Underflow while reading turns into InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class CommonRes implements Marshallable {
    public int seqId;       //uint32
    /**
     * Printed as a signed int in toString, unlike seqId, which is masked to unsigned.
     */
    public int error;
    public String errMsg;       //STRING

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
            error = in.getInt();
            // Read last, so a failure in the string still leaves seqId and error set when the
            // exception propagates.
            errMsg = ProtoUtil.unmarshallString(in);
		} catch (BufferUnderflowException p) {
			throw new InvalidProtocolData(p);
		}
	}

	public String toString() {
		String str = "";

		str += "seqId" + "(" + (seqId & 0xFFFFFFFFL) + ") ";
		str += "error" + "(" + error + ") ";
		str += "errMsg" + "(" + errMsg + ") ";
		return str;
	}
}
