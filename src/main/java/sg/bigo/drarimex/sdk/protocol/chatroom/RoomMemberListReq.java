/*
 * Send-only request about listed users in one room. marshall writes uid, seqId and roomId, then
 * the userIds list encoded by ProtoUtil.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class RoomMemberListReq implements Marshallable {

    public int uid;
    public int seqId;
    public long roomId;

    /**
     * Starts empty rather than null so size() and marshall can pass it to ProtoUtil directly.
     */
    public List<Integer> userIds = new ArrayList<>();

    @Override
    public int size() {
        // 16 is uid (4), seqId (4) and roomId (8); calcListSize covers the encoded list.
        return ProtoUtil.calcListSize(userIds) + 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(roomId);
        ProtoUtil.marshallList(out, userIds, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

}
