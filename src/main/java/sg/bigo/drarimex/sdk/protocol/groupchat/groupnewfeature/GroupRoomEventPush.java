/*
 * Writes a group room event as fixed-width fields: appId, a long roomId, ownerUid, state and
 * timeStamp, 24 bytes in all.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupRoomEventPush implements Marshallable {

	public int appId;
	public long roomId;
	public int ownerUid;
	public int state;
	public int timeStamp;
	
	@Override
	public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        
	}

	@Override
	public int size() {
		// 4 + 8 + 4 + 4 + 4 = 24, in the same order marshall writes them.
		return 4+8+4+4+4;
	}

	@Override
	public ByteBuffer marshall(ByteBuffer out) {
		out.putInt(appId);
		out.putLong(roomId);
		out.putInt(ownerUid);
		out.putInt(state);
		out.putInt(timeStamp);
		
		return out;
	}

}
