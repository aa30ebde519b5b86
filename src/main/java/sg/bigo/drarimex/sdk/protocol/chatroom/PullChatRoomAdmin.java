/*
 * Carries a uid, a seqId and a roomId in a fixed 16-byte block. marshall and unmarshall use the
 * same order, so an instance written by one can be read back by the other.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class PullChatRoomAdmin  implements Marshallable {
	    public int uid;
	    public int seqId;
	    public long roomId;

	    public PullChatRoomAdmin() {
	    }

	    public int size() {
	        // 4 for uid, 4 for seqId, 8 for roomId.
	        return 4 + 4 + 8;
	    }

	    public ByteBuffer marshall(ByteBuffer buf) {
	    	buf.putInt(uid);
	    	buf.putInt(seqId);
	        buf.putLong(roomId);
	        return buf;
	    }

	    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
	    	// Reads mirror marshall's write order. No try block wraps them, so a short buffer
	    	// surfaces as BufferUnderflowException rather than InvalidProtocolData.
	    	uid = buf.getInt();
	    	seqId = buf.getInt();
            roomId = buf.getLong();
	    }

	    public String toString() {
	        StringBuilder sb = new StringBuilder();
	        sb.append("PCS_PullChatRoomAdmin");
	        sb.append(" uid:");
	        sb.append(uid & 0xFFFFFFFF);
	        sb.append(", seqId:");
	        sb.append(seqId);
	        sb.append(" , roomId: ");
	        sb.append(roomId);
	        return sb.toString();
	    }
	}
