/*
 * Outbound invitation of fans to a room. marshall writes seqId, nickName, roomId, roomName, msg
 * and extraInt into the buffer, and size() counts the same parts. unmarshall is refused.
 */
package sg.bigo.drarimex.sdk.protocol.chatroom;

import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class BatchInviteFansForRoom implements Marshallable {

    public int seqId;
    public String nickName;
    public long roomId;
    public String roomName;
    public String msg;
    public int extraInt;

    @Override
    public int size() {
        // There are 16 fixed bytes (seqId 4, roomId 8, extraInt 4), plus the three strings as
        // ProtoUtil sizes them.
        return 4 + ProtoUtil.calcStringSize(nickName) + 8 + ProtoUtil.calcStringSize(roomName)
                + ProtoUtil.calcStringSize(msg) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        // The order of these writes is the wire layout, so it must stay in step with size() and
        // with whatever reads the message.
        bb.putInt(seqId);
        ProtoUtil.marshallString(bb, nickName);
        bb.putLong(roomId);
        ProtoUtil.marshallString(bb, roomName);
        ProtoUtil.marshallString(bb, msg);
        bb.putInt(extraInt);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "PCS_BatchInviteFansForRoom{" + "seqId=" + seqId + ", nickName='" + nickName + '\'' + ", roomId="
                + roomId + ", roomName='" + roomName + '\'' + ", msg='" + msg + '\'' + ", extraInt=" + extraInt + '}';
    }
}
