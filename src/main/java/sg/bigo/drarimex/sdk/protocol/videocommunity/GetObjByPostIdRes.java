/*
 * Decodes a reply holding, for each post id, a comment list and a like list, plus a map from int
 * uid to a one-byte relation value. unmarshall reads a 9-byte header (uid, seqId, objType) and
 * then three maps in turn. Each map starts where the previous read left the buffer position, so
 * the order of the readMap calls must match the sender's layout. size and marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class GetObjByPostIdRes implements ProtocolMessage {
    public int uid;
    public int seqId;
    public byte objType;
    public HashMap<Long, VideoCommentList> comments = new HashMap<Long, VideoCommentList>();
    public HashMap<Long, VideoLikeList> likes = new HashMap<Long, VideoLikeList>();
    public HashMap<Integer, Byte> focusRelation = new HashMap<Integer, Byte>();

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
        // Any BufferUnderflowException that reaches this block, from the header or from a map,
        // becomes InvalidProtocolData; fields and maps filled before the failure keep what they
        // received.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            objType = in.get();
            // The key and value class arguments select how ProtoUtil decodes each entry of the
            // map.
            ProtoUtil.readMap(in, comments, Long.class, VideoCommentList.class);
            ProtoUtil.readMap(in, likes, Long.class, VideoLikeList.class);
            ProtoUtil.readMap(in, focusRelation, Integer.class, Byte.class);

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        return "PCS_KKGetObjByVideoPostIdRes{" +
                "uid=" + uid +
                ", seqId=" + seqId +
                ", objType=" + objType +
                ", comments=" + comments.toString() +
                ", likes=" + likes.toString() +
                ", focusRelation=" + focusRelation.toString() +
                '}';
    }
}
