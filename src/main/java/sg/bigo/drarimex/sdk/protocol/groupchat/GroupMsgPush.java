package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * A group chat message pushed to a member: the group's sid and timestamp, the sender, the ack
 * flag (1 asks for a GroupMsgAck), the payload (raw text for type 5, a ChatRecordInfo
 * otherwise), the previous and this message's send times, then the message type.
 */
public class GroupMsgPush implements Marshallable {
    public int sid;
    public int timestamp;
    public int fromUid;
    public short flag;
    public byte[] payload;
    public long preTime;
    public long sendTime;
    public short msgType;

    @Override
    public int size() {
        // The fixed fields make 32 bytes: 4 + 4 + 4 + 2 before the payload and 8 + 8 + 2 after it.
        return 4 + 4 + 4 + 2 + ProtoUtil.calcMarshallSize(payload) + 8 + 8 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(timestamp);
        out.putInt(fromUid);
        out.putShort(flag);
        // payload has no fixed length and sits mid-message. preTime, sendTime and msgType follow
        // it, so a wrong payload size shifts all three.
        ProtoUtil.marshall(out, payload);
        out.putLong(preTime);
        out.putLong(sendTime);
        out.putShort(msgType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            timestamp = in.getInt();
            fromUid = in.getInt();
            flag = in.getShort();
            payload = ProtoUtil.unMarshallByteArray(in);
            preTime = in.getLong();
            sendTime = in.getLong();
            // msgType comes last. A message without it fails here as InvalidProtocolData with
            // every other field already set.
            msgType = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Logs payload length only, 0 when null. The ints print unsigned except flag and msgType.
        return "GroupMsgPush{sid=" + (sid & 0xFFFFFFFFL) + ", timestamp=" + (timestamp & 0xFFFFFFFFL)
                + ", fromUid=" + (fromUid & 0xFFFFFFFFL) + ", flag=" + flag
                + ", payload=" + (payload == null ? 0 : payload.length) + ", preTime=" + preTime
                + ", sendTime=" + sendTime + ", msgType=" + msgType + "}";
    }
}
