/*
 * Inbound notice of an invite operation in a random room. unmarshall reads uid, seq, roomId,
 * invitor and a one-byte op, 21 bytes in total, and toString labels each field for logs. Short
 * input becomes InvalidProtocolData, and encoding is refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class RandomRoomInviteOpNotify implements Marshallable {
	
	public int uid;
    public int seq;
    public long roomId;
    public int invitor;
    public byte op;

    public RandomRoomInviteOpNotify () {}

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
        	uid = bb.getInt();
        	seq = bb.getInt();
        	roomId = bb.getLong();
        	invitor = bb.getInt();
        	// op is a single signed byte, so wire values from 128 to 255 read as negative numbers.
        	op = bb.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
    
    @Override
    public String toString() {
        return "PCS_RandomRoomUserInviteGroupOpNotify"
        		+ " uid:" + uid
        		+ " seq:" + seq
        		+ " roomid:" + roomId 
        		+ " invitor:" + invitor 
        		+ " op:" + op;
    }
}
