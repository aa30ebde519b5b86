package sg.bigo.drarimex.sdk.protocol.msg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Element type decoded inside MsgDataResponse's list; it is decode-only.
 */
public class TextMsgData implements Marshallable {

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
            officialUid = in.getInt();
            msgId = in.getInt();
            // Reads a length-prefixed byte array; everything after this belongs to the next list
            // element, so field order must match the sender.
            text = ProtoUtil.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("officialUid(" + ((long) officialUid & 0xFFFFFFFFL) + ") ");
        builder.append("msgId(" + ((long) msgId & 0xFFFFFFFFL) + ") ");
        builder.append("text(" + (text == null ? 0 : text.length) + ") ");
        // Built with the platform default charset, for logging only.
        builder.append("text(" + (text == null ? "null" : new String(text)) + ") ");
        return builder.toString();
    }

    public int officialUid;
    public int msgId;
    public byte[] text;
}
