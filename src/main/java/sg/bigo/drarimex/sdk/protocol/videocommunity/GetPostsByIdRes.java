/*
 * Decodes a reply carrying a list of VideoPost records. unmarshall reads uid and the sequence id,
 * then lets ProtoUtil read the rest of the buffer into posts, one element at a time. size and
 * marshall throw.
 */
package sg.bigo.drarimex.sdk.protocol.videocommunity;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.ProtocolMessage;

public class GetPostsByIdRes implements ProtocolMessage {
    public int uid;
    public int seqId;
    public ArrayList<VideoPost> posts = new ArrayList<VideoPost>();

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
        try {
            uid = in.getInt();
            seqId = in.getInt();
            // VideoPost.class tells ProtoUtil which type to decode for each list element; a
            // BufferUnderflowException that reaches the catch, whether from the header or from the
            // list, is rethrown as InvalidProtocolData.
            ProtoUtil.readList(in, posts, VideoPost.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" seqId").append(seqId & 0xFFFFFFFFL);
        // Only the number of posts is printed, not their contents; seqId is masked so it prints
        // unsigned.
        sb.append(" posts:").append(posts.size());

        return sb.toString();
    }
}
