package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Response with a type byte, a map keyed by Integer, and trailing source and offset.
 */
public class AppUserInfoMapRes implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public byte type;
	public HashMap<Integer, AppUserInfoMap> users;
	public byte source;
	public short offset;
	
	public AppUserInfoMapRes() {
		this.users = new HashMap<Integer, AppUserInfoMap>();
	}
	
	@Override
	public int size() {
		// 12 header, 1 for type, the map, then 3 for source (1) and offset (2).
		return 12 + 1 + ProtoUtil.sizeOf(users) + 3;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		bb.put(type);
		ProtoUtil.marshall(bb, users, AppUserInfoMap.class);
		bb.put(source);
		bb.putShort(offset);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			type = bb.get();
			ProtoUtil.unmarshallMap(bb, users, Integer.class, AppUserInfoMap.class);
			// source and offset are each optional; a message ending early leaves them at earlier
			// values.
			if (bb.hasRemaining()) {
				source = bb.get();
			}
			if (bb.hasRemaining()) {
				// A single leftover byte here underflows getShort and fails the decode.
				offset = bb.getShort();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
