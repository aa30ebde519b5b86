/*
 * Decodes a video list response: a sequence id, status and result bytes, a total count, then
 * SimpleVideoPost entries decoded through ProtoUtil. The type is receive-only, so size and
 * marshall throw UnsupportedOperationException.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class SimpleVideoPostList implements ProtocolMessage {
    public byte status;
    public byte opRes;
    public int seqId;
    public int totalCount;
    /**
     * Starts as an empty list, so unmarshall has a target to fill and toString prints [] before
     * any decoding.
     */
    public ArrayList<SimpleVideoPost> videoList = new ArrayList();

    public SimpleVideoPostList() {
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            // The header is 10 fixed bytes read in wire order (int, byte, byte, int), which
            // differs from the field declaration order. The list follows the header.
            this.seqId = buffer.getInt();
            this.status = buffer.get();
            this.opRes = buffer.get();
            // totalCount is read from the header separately from the list, and nothing here checks
            // it against videoList.size().
            this.totalCount = buffer.getInt();
            ProtoUtil.unmarshallList(buffer, this.videoList, SimpleVideoPost.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prints seqId unsigned, so -1 shows as 4294967295.
        builder.append(" seqId:").append(4294967295L & (long)this.seqId);
        builder.append(" opRes:").append(this.opRes);
        builder.append(" totalCount:").append(this.totalCount);
        builder.append(" videoList:").append(this.videoList);
        return builder.toString();
    }
}
