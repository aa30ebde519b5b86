/*
 * Encodes seqNo, roomId and timestamp followed by a set of Integer user ids that ProtoUtil
 * serializes; the message is send-only.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom.random;

import java.nio.ByteBuffer;
import java.util.HashSet;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RandomLongSetReq implements Marshallable {
    public int seqNo, roomId;
    public long timestamp;
    /**
     * Starts empty rather than null; because it is a HashSet, a duplicate id is stored once and
     * the ids keep no defined order.
     */
    public HashSet<Integer> userIds = new HashSet<Integer>();

    @Override
    public int size() {
        // 16 fixed bytes for the two ints and the long, plus whatever ProtoUtil counts for the
        // set, and that count has to agree with what marshallCollection writes.
        return 16 + ProtoUtil.calcCollectionSize(this.userIds);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.seqNo);
        bb.putInt(this.roomId);
        bb.putLong(this.timestamp);
        ProtoUtil.marshallCollection(bb, this.userIds, Integer.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer payload) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
