package com.yy.sdk.protocol.officialmsg;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * A pushed message of an official account (uri 521757): its id, the account, the message body and
 * its time.
 */
public class PCS_OfficalMsgPush implements ProtocolMessage {
    public int sessionId;
    public int msgId;
    public int uid;
    public byte[] msgData;
    public int msgTs;
    public short lang;

    @Override
    public int size() {
        // 18 covers sessionId, msgId, uid, msgTs (4 each) and lang (2). The body adds its encoded
        // size.
        return 18 + ProtoCodec.calcMarshallSize(msgData);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(sessionId);
        out.putInt(msgId);
        out.putInt(uid);
        // The body sits between uid and msgTs, so msgTs and lang have no fixed offset.
        ProtoCodec.marshall(out, msgData);
        out.putInt(msgTs);
        out.putShort(lang);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            sessionId = in.getInt();
            msgId = in.getInt();
            uid = in.getInt();
            msgData = ProtoCodec.unMarshallShortByteArray(in);
            msgTs = in.getInt();
            lang = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_OfficalMsgPush{"
                + "sessionId=" + sessionId
                + ", msgId=" + msgId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", msgData.len=" + (msgData == null ? 0 : msgData.length)
                + ", msgTs=" + msgTs
                + ", lang=" + lang
                + "}";
    }
}
