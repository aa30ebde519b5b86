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

    /**
     * Fields after msgData are optional and depend on how much the sender wrote.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            msgId = in.getInt();
            officialUid = in.getInt();
            msgData = ProtoUtil.unMarshallByteArray(in);
            // msgTs is read only when a full int remains; with fewer bytes it stays 0.
            if (in.remaining() >= 4) {
                msgTs = in.getInt();
            }
            // Any remaining byte commits to the whole 14-byte tail of lang, mobOsType, minVersion
            // and maxVersion; a partial tail underflows and becomes InvalidProtocolData.
            if (in.hasRemaining()) {
                lang = in.getShort();
                mobOsType = in.getInt();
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
        builder.append("appId(" + ((long) appId & 0xFFFFFFFFL) + ") ");
        builder.append("msgId(" + ((long) msgId & 0xFFFFFFFFL) + ") ");
        builder.append("officialUid(" + ((long) officialUid & 0xFFFFFFFFL) + ") ");
        builder.append("msgTs(" + ((long) msgTs & 0xFFFFFFFFL) + ") ");
        builder.append("msgData(" + (msgData == null ? 0 : msgData.length) + ") ");
        // Decodes the payload with the platform default charset, for logging only.
        builder.append("value(" + (msgData == null ? "null" : new String(msgData)) + ") ");
        builder.append("lang(" + (int) lang + ") ");
        builder.append("mob_os_type(" + (int) mobOsType + ") ");
        builder.append("minVersion(" + (int) minVersion + ") ");
        builder.append("maxVersion(" + (int) maxVersion + ") ");
        return builder.toString();
    }

    public int appId;
    public int msgId;
    public int officialUid;
    public byte[] msgData;
    public int msgTs;
    public short lang;
    public int mobOsType;
    public int minVersion;
    public int maxVersion;
}
