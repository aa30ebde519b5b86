package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Write-only group update; groupName sits in the middle of the fixed fields.
 */
public class UpdateGroupInfo implements Marshallable {
	
	public int uid;
	
	public int appId;
	
	public int sid;
	
	public int timestamp;
	
	public int option;
	
	public String groupName;
	
	public int seqId;
	
	public long announcementTime;

	@Override
	public int size() {
		// size() trims groupName to 256, so it must be called before marshall for the written
		// length to match.
		this.groupName = ProtoUtil.limitStringLength(groupName, 256);
		// 32 is five ints (20) + seqId (4) + announcementTime (8); the name is sized separately.
		return 32 + ProtoUtil.calcMarshallSize(groupName);
	}

	@Override
	public ByteBuffer marshall(ByteBuffer buffer) {
		buffer.putInt(uid);
		buffer.putInt(appId);
		buffer.putInt(sid);
		buffer.putInt(timestamp);
		buffer.putInt(option);
		// seqId and announcementTime come after the variable-length name.
		ProtoUtil.marshall(buffer, groupName);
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
		return "PCS_UpdateGroupInfo{" + "uid=" + uid + ", appId=" + appId + ", sid=" + sid + ", timestamp=" + timestamp + ", option=" + option + ", groupName='" + groupName + '\'' + ", seqId=" + seqId + ", announcementTime=" + announcementTime + '}';
	}

}
