/*
 * Encodes an outbound message of seqId, targetUid and a list of int ids, written through
 * ProtoUtil's list helpers. Decoding throws.
 */
package sg.bigo.drarimex.sdk.protocol.reception;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class ReceptionTrackedIdList implements Marshallable {

	public int seqId;
	public int targetUid;
	/**
	 * Starts as an empty list, so size and marshall never receive null here unless a caller
	 * reassigns the field.
	 */
	public List<Integer> uidList = new ArrayList<>();
	
	@Override
	public int size() {
		return 4 + 4 + ProtoUtil.listSize(uidList);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(targetUid);
		ProtoUtil.writeList(out, uidList, Integer.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) {
		throw new UnsupportedOperationException();
	}

}
