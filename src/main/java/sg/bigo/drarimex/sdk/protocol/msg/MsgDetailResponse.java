/*
 * Decodes the details of a single message: three int ids, a byte payload read by
 * ProtoUtil.unMarshallByteArray, then an optional timestamp and an optional block of language, OS
 * and version fields. It only receives, since size and marshall throw
 * UnsupportedOperationException. Optional fields that are absent from the buffer keep their
 * default of 0, and input cut short inside a required read fails with InvalidProtocolData.
 */
package sg.bigo.drarimex.sdk.protocol.msg;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

public class MsgDetailResponse implements Marshallable {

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
            seqId = in.getInt();
            msgId = in.getInt();
            uid = in.getInt();
            msgData = ProtoUtil.unMarshallByteArray(in);
            // The timestamp is read only when a full 4 bytes remain. With 2 bytes left it is
            // skipped, the check below still sees data, getShort succeeds, and the following
            // getInt underflows.
            if (in.remaining() >= 4) {
                msgTs = in.getInt();
            }
            // Any remaining byte commits to the whole 14-byte tail of langCode, osType, minVersion
            // and maxVersion; a partial tail underflows and becomes InvalidProtocolData.
            if (in.hasRemaining()) {
                langCode = in.getShort();
                osType = in.getInt();
                minVersion = in.getInt();
                maxVersion = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("seqId(" + ((long) seqId & 0xFFFFFFFFL) + ") ");
        builder.append("msgId(" + ((long) msgId & 0xFFFFFFFFL) + ") ");
        builder.append("uid(" + ((long) uid & 0xFFFFFFFFL) + ") ");
        builder.append("msgTs(" + ((long) msgTs & 0xFFFFFFFFL) + ") ");
        builder.append("msgData(" + (msgData == null ? 0 : msgData.length) + ") ");
        // new String decodes the bytes with the platform default charset, so how non-ASCII
        // payloads print depends on the JVM's encoding.
        builder.append("value(" + (msgData == null ? "null" : new String(msgData)) + ") ");
        builder.append("langCode(" + (int) langCode + ") ");
        builder.append("mob_os_type(" + osType + ") ");
        builder.append("minVersion(" + minVersion + ") ");
        builder.append("maxVersion(" + maxVersion + ") ");
        return builder.toString();
    }

    public int seqId;
    public int msgId;
    public int uid;
    public byte[] msgData;
    public int msgTs;
    public short langCode;
    public int osType;
    public int minVersion;
    public int maxVersion;
}
