package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * A group chat message sent by this user (uri 517507): the group's sid and timestamp, the
 * message seq, the content type (1 to 4) and the payload (a marshalled ChatRecordInfo).
 */
public class GroupChatSendReq implements Marshallable {
    public int sid;
    public int timestamp;
    public int seq;
    public short contentType;
    public byte[] payload;

    @Override
    public int size() {
        // 14 is sid, timestamp and seq at 4 each, plus contentType at 2. payload adds its
        // marshalled size.
        return 14 + ProtoUtil.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sid);
        out.putInt(timestamp);
        out.putInt(seq);
        out.putShort(contentType);
        // payload goes last, after the fixed 14 bytes, matching unmarshall.
        ProtoUtil.marshall(out, payload);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sid = in.getInt();
            timestamp = in.getInt();
            seq = in.getInt();
            contentType = in.getShort();
            // A payload cut short fails as InvalidProtocolData; sid through contentType are
            // already set by then.
            payload = ProtoUtil.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Logs the payload length only, 0 when null.
        return "GroupChatSendReq{sid=" + (sid & 0xFFFFFFFFL)
                + ", timestamp=" + timestamp
                + ", seq=" + seq
                + ", contentType=" + contentType
                + ", payload=" + (payload == null ? 0 : payload.length) + "}";
    }
}
