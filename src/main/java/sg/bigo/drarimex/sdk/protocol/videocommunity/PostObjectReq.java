/*
 * Encodes a fixed 25-byte request naming a uid, a sequence id, an object-type byte, an object id
 * and a post id. Decoding is unsupported, so unmarshall throws.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class PostObjectReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public byte objType;
    public long objId;
    public long postId;

    public PostObjectReq() {
    }

    // 4 + 4 + 1 + 8 + 8 bytes
    public int size() {
        return 25;
    }

    /**
     * Writes fields in the order tallied in size(), so the buffer needs 25 bytes remaining.
     */
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.uid);
        buffer.putInt(this.seqId);
        buffer.put(this.objType);
        buffer.putLong(this.objId);
        buffer.putLong(this.postId);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // The uid is masked to print as unsigned, so -1 shows as 4294967295. The same mask applied
        // to objId and postId keeps only their low 32 bits in the output.
        return "uid:" + (this.uid & 0xffffffffL) + ", seqId:" + this.seqId + ", objType:" + this.objType +
                ", objId:" + (this.objId & 0xffffffffL) + ", postId:" + (this.postId & 0xffffffffL);
    }
}
