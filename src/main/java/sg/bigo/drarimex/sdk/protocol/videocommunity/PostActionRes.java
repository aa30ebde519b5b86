/*
 * Decodes a fixed-size reply to a post action: two ints, a long post id and a one-byte result
 * code, 17 bytes in all. The encoding methods throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class PostActionRes implements ProtocolMessage {

    public int uid;
    
    public int seqId;
    
    public long postId;
    
    public byte resCode;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads follow declaration order; if fewer than 17 bytes remain, the underflow is rethrown
        // as InvalidProtocolData, with the fields read so far already assigned.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            postId = in.getLong();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        // Values print signed, so a uid above 2147483647 shows as negative.
        sb.append(" uid: ").append(uid)
        .append(" seqId: ").append(seqId)
        .append(" postId: ").append(postId)
        .append(" resCode: ").append(resCode);
        
        return sb.toString();
    }

}
