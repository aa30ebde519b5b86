/*
 * Encodes a fixed-length 21-byte request made of uid, seqId, a tab-type byte, a count and a post
 * id. Decoding is unsupported, so unmarshall throws.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class BatchGetVideoPostReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public byte tabType;
    public int count;
    public long lastPostId;

    public BatchGetVideoPostReq() {
    }

    // 4 + 4 + 1 + 4 + 8 bytes
    public int size() {
        return 21;
    }

    /**
     * Field order here must match the byte tally in size(). Changing a field's type or adding a
     * field makes the constant 21 wrong. The buffer needs 21 bytes remaining.
     */
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.uid);
        buffer.putInt(this.seqId);
        buffer.put(this.tabType);
        buffer.putInt(this.count);
        buffer.putLong(this.lastPostId);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return "PCS_KKBatchGetVideoPost{uid=" + this.uid + ", seqId=" + this.seqId + ", tabType=" + this.tabType + ", count=" + this.count + ", last_postId=" + this.lastPostId + "}";
    }
}
