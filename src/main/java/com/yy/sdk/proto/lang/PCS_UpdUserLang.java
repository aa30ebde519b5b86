package com.yy.sdk.proto.lang;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Tells the server the user's language (uri 513303).
 */
public class PCS_UpdUserLang implements ProtocolMessage {
    public int uid;
    public short lang;

    @Override
    public int size() {
        // 4 bytes for uid plus 2 for lang; must stay equal to what marshall writes.
        return 6;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putShort(lang);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A truncated buffer becomes InvalidProtocolData; uid keeps its new value if only lang was
        // missing.
        try {
            uid = in.getInt();
            lang = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_UpdUserLang{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", lang=" + lang
                + "}";
    }
}
