/*
 * Encode-only request that writes appId, uid, seqId, the gid list through ProtoUtil, and then the
 * int type; unmarshall throws UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupIdListRequest implements Marshallable {
	public int appId = 0;
	public int uid = 0;
	public int seqId = 0;
	public List<Long> gids = new ArrayList<Long>();
	public int type = 0;

	@Override
	public int size() {
		// 12 covers appId, uid and seqId; the 4-byte type follows the gid list.
		return 12 + ProtoUtil.sizeOf(gids) + 4/* type */;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(appId);
		buf.putInt(uid);
		buf.putInt(seqId);
		// The encoded list has variable length, so the offset of type moves with gids, and size()
		// adds ProtoUtil.sizeOf(gids) to stay in step.
		ProtoUtil.marshall(buf, gids, Long.class);
		buf.putInt(type);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}
}
