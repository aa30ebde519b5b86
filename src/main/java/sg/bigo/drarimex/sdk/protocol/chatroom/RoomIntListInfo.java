/*
 * Carries a room's list of int uids after a fixed header, and supports both encoding and decoding.
 * marshall and unmarshall share the same order: seqId, appId, roomId, flag, then the list through
 * ProtoUtil.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/*
struct PCS_GroupIntListInfo {
    optional uint32 seq_id;
    optional uint32 app_id;
    optional uint64 gid;
    optional uint32 flag;
    optional vector<uint32> mic_users;
}
*/
public class RoomIntListInfo implements Marshallable {
	public int seqId;
	public int appId;
	public long roomId;
	public int flag;
	/**
	 * Initialized so decoding always has a non-null list to fill; the struct above calls this
	 * field mic_users.
	 */
	public List<Integer> uids = new ArrayList<Integer>();

	@Override
	public int size() {
		// 20 fixed bytes plus whatever ProtoUtil.calcListSize reports for uids; marshall must
		// write exactly that many.
		return 4 + 4 + 8 + 4 + ProtoUtil.calcListSize(uids);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buf) {
		buf.putInt(seqId);
		buf.putInt(appId);
		buf.putLong(roomId);
		buf.putInt(flag);
		ProtoUtil.marshallList(buf, uids, Integer.class);
		return buf;
	}

	@Override
	public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
		try {
			seqId = buf.getInt();
			appId = buf.getInt();
			roomId = buf.getLong();
			flag = buf.getInt();
			// A short buffer in the header reads is rethrown as InvalidProtocolData.
			ProtoUtil.unMarshallList(buf, uids, Integer.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
