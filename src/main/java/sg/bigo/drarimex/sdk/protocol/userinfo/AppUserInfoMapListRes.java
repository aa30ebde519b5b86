package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Round-trippable reply; the encode and decode orders must stay identical.
 */
public class AppUserInfoMapListRes implements Marshallable {
	public int seqId;
	public int uid;
	public int appId;
	public String key;
	public int version;
	public HashMap<Integer, AppUserInfoMap> users = new HashMap<Integer, AppUserInfoMap>();

	@Override
	public int size() {
		// 16 fixed bytes are seqId, uid, appId and version, four ints; the key and map sizes are
		// added separately.
		return 16 + ProtoUtil.calcMarshallSize(key) + ProtoUtil.calcMarshallSize(users);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(seqId);
		out.putInt(uid);
		out.putInt(appId);
		ProtoUtil.marshall(out, key);
		// version comes after the variable-length key, so it cannot be read at a fixed offset.
		out.putInt(version);
		ProtoUtil.marshall(out, users, AppUserInfoMap.class);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		try {
			seqId = in.getInt();
			uid = in.getInt();
			appId = in.getInt();
			key = ProtoUtil.unMarshallShortString(in);
			version = in.getInt();
			ProtoUtil.unMarshall(in, users, Integer.class, AppUserInfoMap.class);
		} catch (BufferUnderflowException e) {
			throw new InvalidProtocolData(e);
		}
	}
}
