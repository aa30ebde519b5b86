package sg.bigo.drarimex.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Response with a mode byte, a map keyed by Integer, and trailing source and extra.
 */
public class AppUserInfoMapRes implements Marshallable {

	public int appId;
	public int uid;
	public int seqId;
	public byte mode;
	public HashMap<Integer, AppUserInfoMap> userInfoMap;
	public byte source;
	public short extra;
	
	public AppUserInfoMapRes() {
		this.userInfoMap = new HashMap<Integer, AppUserInfoMap>();
	}
	
	@Override
	public int size() {
		// 12 header, 1 for mode, the map, then 3 for source (1) and extra (2).
		return 12 + 1 + ProtoUtil.sizeOf(userInfoMap) + 3;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer bb) {
		bb.putInt(appId);
		bb.putInt(uid);
		bb.putInt(seqId);
		bb.put(mode);
		ProtoUtil.marshall(bb, userInfoMap, AppUserInfoMap.class);
		bb.put(source);
		bb.putShort(extra);
		return bb;
	}

	@Override
	public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
		try {
			appId = bb.getInt();
			uid = bb.getInt();
			seqId = bb.getInt();
			mode = bb.get();
			ProtoUtil.unmarshallMap(bb, userInfoMap, Integer.class, AppUserInfoMap.class);
			// source and extra are each optional; a message ending early leaves them at earlier
			// values.
			if (bb.hasRemaining()) {
				source = bb.get();
			}
			if (bb.hasRemaining()) {
				// A single leftover byte here underflows getShort and fails the decode.
				extra = bb.getShort();
			}
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}

}
