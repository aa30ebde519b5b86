/*
 * Response to a coin claim, read in the order appId, uid, telephone, seqId, by, addFee, result and
 * an optional trailing byte. Building it for sending throws, so it is receive-only. A buffer that
 * runs short before result surfaces as InvalidProtocolData, not as a raw BufferUnderflowException.
 */
package sg.bigo.drarimex.sdk.proto.reward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class CoinClaimRes implements Marshallable {
    public static int PROTO_ID = 777672;

    public int seqId;       //uint32
    public int appId;       //uint32
    public int result;       //int32
    public long telephone;       //int64
    public String by;
    public int uid;       //uint32
    /**
     * Stays 0 when the packet ends right after result, since unmarshall reads it only if bytes
     * remain.
     */
    public byte monClearFlag = (byte)0x00;
    public int addFee;       //int32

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
        // Reads follow the wire layout, not the order the fields are declared in.
        try {
            appId = in.getInt();
            uid = in.getInt();
            telephone = in.getLong();
            seqId = in.getInt();
            by = ProtoUtil.unmarshallString(in);
            addFee = in.getInt();
            result = in.getInt();
            // the flag is optional at the end of the packet
            if (in.remaining() > 0) {
                monClearFlag = in.get();
            }
		} catch (BufferUnderflowException p) {
			// Wrapping keeps callers on the checked InvalidProtocolData; fields read before the
			// short point keep their new values.
			throw new InvalidProtocolData(p);
		}
	}

	public String toString() {
		String str = "";

		str += "seqId" + "(" + (seqId & 0xFFFFFFFFL) + ") ";
		str += "telephone" + "(" + telephone + ") ";
		str += "uid" + "(" + (uid & 0xFFFFFFFFL) + ") ";
		str += "appId" + "(" + (appId & 0xFFFFFFFFL) + ") ";
		str += "by" + "(" + by + ") ";
		str += "addFee" + "(" + addFee + ") ";
		str += "result" + "(" + result + ") ";
		// The cast makes the byte print as a number.
		str += "monClearFlag" + "(" + (int) monClearFlag + ") ";
		return str;
	}
}
