/*
 * Encodes and decodes a response of three int header fields, a String name and a list of
 * NeighborInfo records, with each variable part sized and written through ProtoUtil.
 */
package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class NeighborListRes implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public String name;
	public ArrayList<NeighborInfo> neighbors;
	
	public NeighborListRes() {
		neighbors = new ArrayList<NeighborInfo>();
	}
	
	@Override
	public int size() {
		// Two variable sections follow the 12 header bytes, so the total is 12 plus the String
		// section plus the list section.
		return 12 + ProtoUtil.sizeOf(name) + ProtoUtil.sizeOf(neighbors);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		ProtoUtil.marshall(bb, name);
		ProtoUtil.marshall(bb, neighbors, NeighborInfo.class);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			name = ProtoUtil.unmarshallString(bb);
			// The list is read only after the string, matching marshall, and its elements are
			// decoded as NeighborInfo.
			ProtoUtil.unmarshallList(bb, neighbors, NeighborInfo.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}

	}

}
