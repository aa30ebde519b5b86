package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * One stored group message in a GroupOfflineResult: sender uid, send time, message type (5
 * for a signal, lower for chat) and content.
 */
public class GroupChatMessage implements Marshallable {
    public int uid;
    public long sendTime;
    public byte msgType;
    public byte[] content;

    @Override
    public int size() {
        // 13 is uid (4), sendTime (8) and msgType (1). content adds its marshalled size.
        return 13 + ProtoUtil.calcMarshallSize(content);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putLong(sendTime);
        out.put(msgType);
        ProtoUtil.marshall(out, content);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            sendTime = in.getLong();
            msgType = in.get();
            // content is read last. A truncated tail fails here as InvalidProtocolData with the
            // header fields already set.
            content = ProtoUtil.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Only content's length is logged, 0 when null, never the bytes.
        return "GroupChatMessage{uid=" + (uid & 0xFFFFFFFFL)
                + ", sendTime=" + sendTime
                + ", msgType=" + msgType
                + ", content=" + (content == null ? 0 : content.length) + "}";
    }
}
