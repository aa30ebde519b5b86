package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class GroupMemberList implements Marshallable {
	public int appId = 0;
	public int seqId = 0;
	public int sid = 0;
	public int timestamp = 0;
	public List<GroupMemberInfo> members = new ArrayList<GroupMemberInfo>();
	public int kicker = 0;
	
	@Override
	public int size() {
		// 16 covers appId, seqId, sid and timestamp; kicker adds 4 after the list.
		// timestamp is sent as set and is not derived from members.size().
		return 16 + ProtoUtil.sizeOf(members) + 4/* kicker */;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(appId);
		buf.putInt(seqId);
		buf.putInt(sid);
		buf.putInt(timestamp);
		// Each member is encoded as GroupMemberInfo, whose size feeds ProtoUtil.sizeOf(members).
		ProtoUtil.marshall(buf, members, GroupMemberInfo.class);
		buf.putInt(kicker);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) {
		throw new UnsupportedOperationException();
	}

}
