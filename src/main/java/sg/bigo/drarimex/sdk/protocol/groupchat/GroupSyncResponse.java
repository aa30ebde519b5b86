/*
 * Decode-only sync reply in which size and marshall throw UnsupportedOperationException.
 * unmarshall reads appId, seqId and the gid list, then up to four more Long collections, each read
 * only while bytes remain, so shorter replies still decode. Any trailing section that is absent
 * leaves its collection untouched.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupSyncResponse implements Marshallable {
	public int  appId = 0;
	public int  seqId = 0;
	public ArrayList<Long> gidInfo = new ArrayList<Long>();//gid info list
	public ArrayList<Long> tsInfo  = new ArrayList<Long>();//ts  info list
	public ArrayList<Long> extraIds= new ArrayList<Long>();
	public HashSet<Long> newGids = new HashSet<Long>(); //gids for new attach
	public HashSet<Long> delGids = new HashSet<Long>(); //gids for del attach

	@Override
	public int size() {
		throw new UnsupportedOperationException();
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			appId  = buf.getInt();
			seqId  = buf.getInt();
			ProtoUtil.unmarshallCollection(buf, gidInfo, Long.class);
			// The trailing sections are read in the fixed order newGids, delGids, tsInfo,
			// extraIds, so a reply cannot carry a later section without the earlier ones.
			if(buf.remaining() > 0)   //新加数据，需要兼容
				ProtoUtil.unmarshallCollection(buf, newGids, Long.class);
			if(buf.remaining() > 0)   //新加数据，需要兼容
				ProtoUtil.unmarshallCollection(buf, delGids, Long.class);
			if(buf.remaining() > 0)   //新加数据，需要兼容
				ProtoUtil.unmarshallCollection(buf, tsInfo, Long.class);
			if(buf.remaining() > 0)
				ProtoUtil.unmarshallCollection(buf, extraIds, Long.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("gidInfo size(" + gidInfo.size() + ") ");
		sb.append("tsInfo size(" + tsInfo.size() + ") ");
		sb.append("newgids size(" + newGids.size() + ") ");
		sb.append("delgids size(" + delGids.size() + ") ");
		// seqId prints as unsigned, and neither appId nor extraIds appears in this summary.
		sb.append("seqId(" + ((long)seqId & 0xffffffffL) + ") ");
		return sb.toString();
	}	
}
