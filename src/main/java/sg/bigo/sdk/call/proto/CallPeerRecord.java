/*
 * Wraps a CallPeerInfo with a call id, a sequence id and an enabled flag. marshall writes the two
 * ints, an enabled byte, a zero short, then the peer info. unmarshall reads the ints and the flag,
 * then an optional byte array into extraInfo and, if bytes still remain, the peer info.
 */
package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoMarshaller;

public class CallPeerRecord implements Marshallable {
	public int callId;
	public int seqId;
	public CallPeerInfo peerInfo;
	public boolean enabled;
	public String extraInfo;
	
	@Override
	public int size() {
		// Two ints, the enabled byte and the two-byte zero short, plus peerInfo's own size;
		// peerInfo must be non-null here and in marshall.
		return 2 * 4 + 1 + 2 + peerInfo.size();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(callId);
		out.putInt(seqId);
		if (enabled)
			out.put((byte)1);
		else
			out.put((byte)0);
		// This zero short fills the slot that unmarshall reads with ProtoMarshaller.getBytes into
		// extraInfo.
		out.putShort((short)0);
		return peerInfo.marshall(out);
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			callId = in.getInt();
			seqId = in.getInt();
			
			// A fresh CallPeerInfo is created even when no peer bytes follow, so peerInfo is
			// non-null after any decode that gets past the two ints.
			peerInfo = new CallPeerInfo();
			
			// Only the value 1 means enabled; any other byte clears the flag.
			if (in.get() == 1)
				enabled = true;
			else
				enabled = false;
			
			if (in.remaining() > 0) {
				byte[] data = ProtoMarshaller.getBytes(in);
				if (data != null)
					extraInfo = new String(data);
				else
					extraInfo = null;
			}
			if (in.remaining() > 0)
				peerInfo.unmarshall(in);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
