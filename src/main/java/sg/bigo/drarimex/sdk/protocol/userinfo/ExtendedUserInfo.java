/*
 * Fixed-layout record of timestamp, uid, platform, resCode and extra. marshall() writes it as 22
 * bytes and unmarshall() reads it back, treating extra as present only when bytes remain after
 * resCode.
 */
package sg.bigo.drarimex.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class ExtendedUserInfo implements Marshallable {
	public long timestamp;
	public int uid;
	public short platform;
	public int resCode;
	public int extra;

	@Override
	public int size() {
		// 8 (timestamp) + 4 (uid) + 2 (platform) + 4 (resCode) + 4 (extra) = 22.
		return 22;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putLong(timestamp);
		out.putInt(uid);
		out.putShort(platform);
		out.putInt(resCode);
		out.putInt(extra);
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
		timestamp = in.getLong();
		uid = in.getInt();
		platform = in.getShort();
		resCode = in.getInt();
		// the trailing field is optional
		if(in.remaining()>0){
			// When nothing follows resCode, extra keeps its previous value, which is 0 on a new
			// object.
			extra = in.getInt();
		}
	}
}
