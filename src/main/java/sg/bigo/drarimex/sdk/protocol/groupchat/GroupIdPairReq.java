/*
 * Write-only request of two longs, gid then transId, so size() is 8 + 8 = 16; unmarshall throws
 * UnsupportedOperationException rather than parsing.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupIdPairReq implements Marshallable {

	public long gid;
	
	public long transId;
	
    @Override
    public int size() {
        return 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
    	buffer.putLong(gid);
    	buffer.putLong(transId);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

}
