package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Write-only group update; name sits in the middle of the fixed fields.
 */
public class UpdateGroupInfo implements Marshallable {
	
	public int uid;
	
	public int appId;
	
	public int sid;
	
	public int timestamp;
	
	public int type;
	
	public String name;
	
	public int seqId;
	
	public long announcementTime;

	@Override
	public int size() {
		// size() trims name to 256, so it must be called before marshall for the written
		// length to match.
		this.name = ProtoUtil.limitStringLength(name, 256);
		// 32 is five ints (20) + seqId (4) + announcementTime (8); the name is sized separately.
		return 32 + ProtoUtil.calcMarshallSize(name);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(uid);
		buffer.putInt(appId);
		buffer.putInt(sid);
		buffer.putInt(timestamp);
		buffer.putInt(type);
		// seqId and announcementTime come after the variable-length name.
		ProtoUtil.marshall(buffer, name);
		buffer.putInt(seqId);
		buffer.putLong(announcementTime);
		return buffer;
	}

	@Override
	public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String toString() {
		return "PCS_UpdateGroupInfo{" + "uid=" + uid + ", appId=" + appId + ", sid=" + sid + ", timestamp=" + timestamp + ", type=" + type + ", name='" + name + '\'' + ", seqId=" + seqId + ", announcementTime=" + announcementTime + '}';
	}

}
