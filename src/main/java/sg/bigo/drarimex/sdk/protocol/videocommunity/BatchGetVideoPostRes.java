/*
 * Decodes a video-post batch response: two ints, a tab-type byte, then a list of VideoPost entries
 * decoded by ProtoUtil. The type is receive-only, so size and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class BatchGetVideoPostRes implements ProtocolMessage {
    public int uid;
    public int seqId;
    public byte tabType;
    /**
     * Starts as an empty list, so unmarshall has a list to fill and toString prints [] before any
     * decoding.
     */
    public List<VideoPost> posts = new ArrayList();

    public BatchGetVideoPostRes() {
    }

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.uid = buffer.getInt();
            this.seqId = buffer.getInt();
            this.tabType = buffer.get();
            // The list is read last, after the 9 fixed header bytes. An underflow among these
            // reads is reported as InvalidProtocolData, possibly after the header fields were set.
            ProtoUtil.unmarshallList(buffer, this.posts, VideoPost.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "PCS_KKBatchGetVideoPostRes{uid=" + this.uid + ", seqId=" + this.seqId + ", tabType=" + this.tabType + ", posts=" + this.posts + "}";
    }
}
