/*
 * Decodes one received chat entry: seqId, a byte-array content as ProtoCodec encodes it, then
 * extra. marshall throws, so instances are only read from the wire, for example as the list items
 * of the chat history responses.
 */
package com.yy.sdk.protocol.imchat;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class ChatMessage implements Marshallable {

    public byte[] content;
    public int extra;
    public int seqId;

    @Override
    public int size() {
        return ProtoCodec.calcMarshallSize(this.content) + (4 + 4);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.content = ProtoCodec.unmarshallBytes(in);
            this.extra = in.getInt();
        } catch (BufferUnderflowException e) {
            // An underflow is logged and rethrown as InvalidProtocolData, so callers see one
            // failure type.
            BaseLogger.warnWithThrowable("yymeet-network", "unmarshal PChatMessage buffer underflow", e);
            throw new InvalidProtocolData(e);
        }
    }
}
