/*
 * Decodes a billing reply for a call from a ByteBuffer into public fields. size and marshall
 * always throw, so instances can only be received, not encoded. unmarshall reads seqId, billCallId
 * through ProtoMarshaller.getBytes, then surplusSec and rescode, and reports a short buffer as
 * InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallBillInfo implements Marshallable {
	public static int PROTOCOL_ID = 1024541;
	
	public static int CODE_ZERO = 0;
	public static int CODE_ONE = 1;
	public static int CODE_TWO = 2;
	public static int CODE_THREE = 3;
	public static int CODE_FOUR = 4;
	public static int CODE_FIVE = 5;
	public static int CODE_SIX = 6;
	
	public int seqId;
	public int surplusSec;
	public byte[] billCallId;
	public int rescode;

	@Override
	public int size() {
		// Throws on every call, so only unmarshall is usable on this type.
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			// The wire order differs from the declaration order: billCallId sits between seqId and
			// surplusSec, and reordering these reads would misalign every later field.
			seqId = in.getInt();
			billCallId = ProtoMarshaller.getBytes(in);
			surplusSec = in.getInt();
			rescode = in.getInt();
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		
		// Masking with 0xffffffffL widens to long so a negative int prints unsigned, e.g. -1
		// prints 4294967295.
		str.append("seqId(" + (seqId & 0xffffffffl) + ") ");
		str.append("rescode(" + (rescode & 0xffffffffl) + ") ");
		str.append("surplus_sec(" + (surplusSec & 0xffffffffl) + ") ");
		if (billCallId != null) {
			// The bytes are decoded with the platform default charset, and the field is skipped
			// when null.
			str.append("billCallId(" + new String(billCallId) + ") ");
		}
		
		return str.toString(); 
	}
}
