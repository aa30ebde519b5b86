/*
 * Decodes a response of four ints (seqId, count, fromUid and result) followed by a ChatMessage
 * list. marshall throws, so it is only read.
 */
package com.yy.sdk.protocol.imchat;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GetMissedChatMessageRes implements ProtocolMessage {

    public int count;
    public int fromUid;
    /**
     * Created up front because unmarshall passes this instance to ProtoCodec to fill.
     */
    public List<ChatMessage> messages = new ArrayList<>();
    public int result;
    public int seqId;

    @Override
    public int size() {
        // Counts the list's encoded size plus the four 4-byte ints.
        return ProtoCodec.calcMarshallSize(this.messages) + (((4 + 4) + 4) + 4);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.count = in.getInt();
            this.fromUid = in.getInt();
            this.result = in.getInt();
            // Entries are decoded as ChatMessage objects into the existing messages list. Their
            // number comes from the list encoding, and count is kept only as its own field.
            ProtoCodec.unmarshallList(in, this.messages, ChatMessage.class);
        } catch (BufferUnderflowException e) {
            BaseLogger.warnWithThrowable("yymeet-network", "unmarshal PCS_GetMissedChatMessageRes buffer underflow", e);
            throw new InvalidProtocolData(e);
        }
    }
}
