/*
 * Builds a comment request: a fixed header, the comment text, the post id, a comment id and then a
 * list of mentioned uids. The fields are declared after the methods, but only marshall's write
 * order fixes the wire layout. It can be encoded but not decoded.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class PublishCommentReq implements ProtocolMessage{
    /**
     * 25 fixed bytes (two ints, one byte, two longs), plus ProtoUtil's sizes for the text and the
     * uid list. The terms are grouped differently from marshall's order, which does not change the
     * sum.
     */
    public int size() {
        return 4 + 4 + 1 +
            ProtoUtil.sizeOf(commentText) + 8 + 8 +
            ProtoUtil.sizeOf(atUids);
    }

    public ByteBuffer marshall(ByteBuffer out){
        out.putInt(uid);
        out.putInt(seqId);
        out.put(type);
        // The text sits between the type byte and postId, so its encoded length shifts the offset
        // of every later field.
        ProtoUtil.writeString(out, commentText);
        out.putLong(postId);
        out.putLong(commentId);
        ProtoUtil.writeList(out, atUids, Integer.class);

        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return "PCS_KKPublishComment{" +
            "uid=" + (uid & 0xFFFFFFFFl) +
            ", seqId=" + seqId +
            ", type=" + type +
            ", comment_text=" + commentText +
            ", post_id=" + postId +
            ", comment_id=" + commentId +
            ", atUids=" + atUids +
            '}';
    }

    public int uid;
    public int seqId;
    public long postId;
    public long commentId;
    public String commentText;
    public ArrayList<Integer> atUids = new ArrayList<Integer>();
    public byte type;
}
