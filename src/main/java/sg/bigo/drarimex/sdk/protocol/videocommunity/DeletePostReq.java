/*
 * Builds a fixed-length 17-byte request naming a post to delete by uid, sequence id, a one-byte
 * type and a 64-bit post id; it can be encoded but not decoded.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class DeletePostReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public byte type;
    public long postId;

    public int size() {
        // 4 (uid) + 4 (seqId) + 1 (type) + 8 (postId) = 17 bytes, which must match the four puts
        // in marshall.
        return 4 + 4 + 1 + 8;
    }

    public ByteBuffer marshall(ByteBuffer out){
        // Writes uid, seqId, type, postId in that order, which is the sequence the receiver
        // parses.
        out.putInt(uid);
        out.putInt(seqId);
        out.put(type);
        out.putLong(postId);

        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return "uid: " + uid + ", seq:" + seqId + ", type:" + type +", postId:" + postId;
    }

}
