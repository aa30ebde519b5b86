/*
 * Decodes one text message entry: a sender uid, a message id and a raw byte payload. It only
 * receives, since size and marshall throw UnsupportedOperationException. MsgDataResponse reads a
 * list of these entries from its buffer.
 */
package sg.bigo.drarimex.sdk.protocol.msg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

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
            uid = in.getInt();
            msgId = in.getInt();
            data = ProtoUtil.unMarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Ids are masked so that they print as unsigned 32-bit values.
        builder.append("uid(" + ((long) uid & 0xFFFFFFFFL) + ") ");
        builder.append("msgId(" + ((long) msgId & 0xFFFFFFFFL) + ") ");
        builder.append("data(" + (data == null ? 0 : data.length) + ") ");
        // The first data entry gives the byte count, and this second one decodes the bytes with
        // the platform default charset.
        builder.append("data(" + (data == null ? "null" : new String(data)) + ") ");
        return builder.toString();
    }

    public int uid;
    public int msgId;
    public byte[] data;
}
