package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The body of a pushed message: its type and its text; push messages with a routing head extend
 * it and write their head first.
 */
public class PushPayload implements ProtocolMessage {
    public int msgType;
    public String content;

    @Override
    public int size() {
        // msgType takes 4 bytes; content adds its encoded length.
        return 4 + ProtoCodec.calcMarshallSize(content);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(msgType);
        // The buffer returned by the codec call is handed back, and content is always the last
        // field of the body.
        return ProtoCodec.marshall(out, content);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Subclasses with a routing head read it before calling this, so msgType starts right
            // after that head.
            msgType = in.getInt();
            content = ProtoCodec.unMarshallShortString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PushPayload{msgType=" + msgType + ", content=" + content + "}";
    }
}
