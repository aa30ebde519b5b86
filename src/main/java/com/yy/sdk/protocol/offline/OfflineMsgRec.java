package com.yy.sdk.protocol.offline;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * One stored offline message: the sender, its sequence, its type (topic), the uri of the message
 * it carries and that message.
 */
public class OfflineMsgRec implements Marshallable {
    public int uid;
    public int seqId;
    public int msgType;
    public int uri;
    public byte[] data;

    @Override
    public int size() {
        // 16 covers uid, seqId, msgType and uri. data adds its encoded size.
        return 16 + ProtoCodec.calcMarshallSize(data);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(msgType);
        out.putInt(uri);
        // data is last, so a record's length depends on it, and the records in a list have no
        // fixed stride.
        ProtoCodec.marshall(out, data);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            msgType = in.getInt();
            uri = in.getInt();
            data = ProtoCodec.unMarshallShortByteArray(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid prints unsigned, and data prints only its length, which is 0 when null.
        return "OfflineMsgRec{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", msgType=" + msgType
                + ", uri=" + uri
                + ", data.len=" + (data == null ? 0 : data.length)
                + "}";
    }
}
