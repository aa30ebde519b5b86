/*
 * Decodes the reply to a comment request by reading uid, sequence id, the 64-bit comment id and a
 * one-byte result code; size and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class PublishCommentRes implements ProtocolMessage {
    public int uid;
    public int seqId;
    public long commentId;
    public byte resCode;

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        // Reads 17 bytes in fixed order; a short buffer raises BufferUnderflowException, which is
        // rethrown as InvalidProtocolData, and fields read before it are already overwritten.
        try {
            uid = out.getInt();
            seqId = out.getInt();
            commentId = out.getLong();
            resCode = out.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        // uid prints unsigned through the mask, so a negative int shows as its 32-bit unsigned
        // value.
        return "PCS_KKPublishCommentRes{" +
            "uid=" + (uid & 0xFFFFFFFFl) +
            ", seqId=" + seqId +
            ", comment_id=" + commentId +
            ", resCode=" + resCode +
            '}';
    }
}
