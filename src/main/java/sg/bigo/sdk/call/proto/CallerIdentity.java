/*
 * Serializes a caller's uid, appId and telNo as two ints followed by a long, 16 bytes in all, and
 * reads them back in the same order. unmarshall has no try block, so a short buffer surfaces as
 * BufferUnderflowException rather than InvalidProtocolData.
 */
package sg.bigo.sdk.call.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public class CallerIdentity implements Marshallable {
	public int uid;
	public int appId;
	public long telNo;
	
	@Override
	public int size() {
		return 2 * 4 + 8;
	}

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putLong(telNo);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    	uid = in.getInt();
    	appId = in.getInt();
    	telNo = in.getLong();
    }
    
    @Override
    public String toString() {
    	StringBuilder str = new StringBuilder();
    	
    	// Only uid is masked to print unsigned; appId and telNo print signed.
    	str.append("(uid=" + (uid & 0xffffffffl) + " ");
    	str.append("appId=" + appId + " ");
    	str.append("telNo=" + telNo + ")");
    	
    	return str.toString();
    }

}
