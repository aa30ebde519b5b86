/*
 * Write-only request: two ints followed by uidList, which ProtoUtil both encodes and sizes, so
 * size() is 8 plus ProtoUtil.calcMarshallSize of the list.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupUidListReq implements Marshallable {
	
	public int uid;
	
	public int seqId;
	
	/**
	 * Initialized to an empty list, so callers add uids to it directly.
	 */
	public ArrayList<Integer> uidList = new ArrayList<Integer>();
	
	@Override
	public int size() {
		return 8 + ProtoUtil.calcMarshallSize(uidList);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(uid);
		buffer.putInt(seqId);
		ProtoUtil.marshall(buffer, uidList, Integer.class);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) {
		throw new UnsupportedOperationException();
	}

}
