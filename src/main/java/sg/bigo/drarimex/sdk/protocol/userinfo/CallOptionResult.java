/*
 * Decode-only call-option result. unmarshall reads six ints and one short in a fixed order, while
 * size and marshall throw UnsupportedOperationException, so an instance can only be filled from
 * received bytes.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class CallOptionResult implements Marshallable 
{
    public int senderUid;
    public int appId;
    public int seqId;
    public int peerUid;
    public short resCode;
    public int uVersion;
    public int callOption;
    
	@Override
	public int size() {
		throw new UnsupportedOperationException("unsupport size()");
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		throw new UnsupportedOperationException("marshall()");
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			senderUid = in.getInt();
			appId = in.getInt();
			seqId = in.getInt();
			peerUid = in.getInt();
			// resCode is a 2-byte short in the middle of the record; reading it as an int would
			// shift uVersion and callOption by two bytes.
			resCode = in.getShort();
			uVersion = in.getInt();
			callOption = in.getInt();			
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	 @Override
	 public String toString() {

		 // Masking with 0xFFFFFFFFL prints each int as unsigned, so -1 shows as 4294967295.
		 // resCode is printed signed, and senderUid is not printed at all.
		 String callOptionStr = "calloption(" + (callOption & 0xFFFFFFFFL) + ") ";
		 String uVersionStr = "uVersion(" + (uVersion & 0xFFFFFFFFL) + ") ";
		 String peerUidStr = "peerUid(" + (peerUid & 0xFFFFFFFFL) + ") ";
		 String resCodeStr = "resCode(" + resCode + ") ";
		 String appIdStr = "appId(" + (appId & 0xFFFFFFFFL) + ") ";
		 String seqIdStr = "seqId(" + (seqId & 0xFFFFFFFFL) + ") ";
		 
		 return callOptionStr + uVersionStr +peerUidStr +resCodeStr + appIdStr + seqIdStr;
	 }

}
