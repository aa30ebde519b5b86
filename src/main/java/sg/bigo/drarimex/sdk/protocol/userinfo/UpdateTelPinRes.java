/*
 * Response carrying resCode, seqId, a long telNo, pinCode and an extraInfo string. marshall()
 * always writes the string, while unmarshall() reads it only when bytes remain after pinCode.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Fixed 20 bytes are resCode, seqId and pinCode (ints) plus the 8-byte telNo, followed by a string.
 */
public class UpdateTelPinRes implements Marshallable {
	public int resCode;
	public int seqId;
	public long telNo;
	public int pinCode;
	public String extraInfo;

	@Override
	public int size() {
		return 20 + ProtoUtil.calcMarshallSize(extraInfo);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(resCode);
		out.putInt(seqId);
		out.putLong(telNo);
		out.putInt(pinCode);
		ProtoUtil.marshall(out, extraInfo);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		resCode = in.getInt();
		seqId = in.getInt();
		telNo = in.getLong();
		pinCode = in.getInt();
		// With no trailing bytes, extraInfo is left unchanged, which is null on a new object.
		// Underflow here is not wrapped and reaches the caller as BufferUnderflowException.
		if(in.remaining()>0){
			extraInfo = ProtoUtil.unMarshallShortString(in);
		}
	}

	@Override
	public String toString() {
		// seqId and extraInfo are not included in this text.
		return "PUpdateTelGetPINRes resCode=" + resCode + ", telNo=" + telNo + ", pinCode=" + pinCode;
	}
}
