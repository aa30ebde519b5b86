/*
 * Holds the call details and capabilities a peer advertises, and writes and reads them in one
 * fixed field order. Decoding tolerates shorter input: after a fixed leading block, each later
 * field is read only if bytes remain. When the input stops early, those later fields keep their
 * current values. CallPeerRecord embeds one of these after its own header.
 */
package sg.bigo.sdk.call.proto;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallPeerInfo implements Marshallable {
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    
	public byte platform;
	public byte net;
	public byte callType;
	public int callReason;
	public int appId;
	public short buddyFlag;
	public int callSeqId;
	public int uVersion;
	public int decoderCfg;
	/**
	 * These defaults reach the wire only when an instance is marshalled without these fields being
	 * set, because unmarshall always overwrites them.
	 */
	public short height = 320;
	public short width = 240;
	public byte extraFlag;
	public HashMap<Integer, byte[]> payloads = new HashMap<Integer, byte[]>();

    public int extraData;
	
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		
		str.append("PeerInfo "); 
		str.append("mWidth:" + width);
		str.append(", mHeight:" + height);
		str.append(", mDecoderCfg:" + decoderCfg);
		str.append(", mCallReason:" + callReason);
		str.append(", mCallSeqid:" + (callSeqId & 0xffffffffl));
		str.append(", mPlatform:" + platform);
		str.append(", mNet:" + net);
		str.append(", mCallType:" + callType);
		str.append(", mUVersion:" + uVersion);
		str.append(", appId:" + appId);
		str.append(", mBuddyFlag:" + buddyFlag);
		
		return str.toString();
	}

	@Override
	public int size() {
		// Fixed part: four single bytes (1*4), three shorts (2*3) and six ints (4*6), which is 34
		// bytes. The encoded size of payloads is added to that, so with an empty map the total is
		// 34 plus sizeOf(payloads).
		return 1 * 4 + 2 * 3 + 4 * 6 + ProtoMarshaller.sizeOf(payloads);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		// This write order is the wire format and must match unmarshall field for field.
		out.putShort(height);
		out.putShort(width);
		out.putInt(decoderCfg);
		out.putInt(callReason);
		out.putInt(callSeqId);
		out.put(platform);
		out.put(net);
		out.put(callType);
		out.putInt(uVersion);
		out.put(extraFlag);
		out.putInt(appId);
		out.putShort(buddyFlag);
		ProtoMarshaller.putMap(out, payloads, byte[].class);
		out.putInt(extraData);

		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		// The first 19 bytes (two shorts, three ints, three bytes) are read unconditionally, and a
		// shorter buffer propagates BufferUnderflowException to the caller.
		height = in.getShort();
		width = in.getShort();
		decoderCfg = in.getInt();
		callReason = in.getInt();
		callSeqId = in.getInt();	
		platform = in.get();
		net = in.get();
		callType = in.get();
		
		// From here on each field is read only while data remains, so an encoding that stops after
		// any earlier field still decodes.
		if (in.hasRemaining())
			uVersion = in.getInt();
		if (in.hasRemaining())
			extraFlag = in.get();
		// appId and buddyFlag are read as a pair, and only when all six bytes (an int plus a
		// short) are present; otherwise both keep their prior values.
		if (in.remaining() >= 6) {
			appId = in.getInt();
			buddyFlag = in.getShort();
		}
		if (in.hasRemaining())
			ProtoMarshaller.getMap(in, payloads, Integer.class, byte[].class);
        if (in.hasRemaining())
            extraData = in.getInt();
	}
}
