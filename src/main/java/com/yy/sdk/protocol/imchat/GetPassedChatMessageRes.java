/*
 * Decodes a paged history response of result2, count2, hasMore and lastSeq ints followed by a
 * ChatMessage list. It extends GetMissedChatMessageRes but overrides size and unmarshall without
 * calling super, so decoding leaves the inherited fields and messages list untouched.
 */
package com.yy.sdk.protocol.imchat;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GetPassedChatMessageRes extends GetMissedChatMessageRes {

    public int count2;
    public int hasMore;
    public List<ChatMessage> messages2 = new ArrayList<>();
    public int result2;
    public int lastSeq;

    @Override
    public int size() {
        // 16 covers only the four ints of this subclass; the parent's list is not counted.
        return ProtoCodec.calcMarshallSize(this.messages2) + 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.result2 = in.getInt();
            this.count2 = in.getInt();
            this.hasMore = in.getInt();
            this.lastSeq = in.getInt();
            ProtoCodec.unmarshallList(in, this.messages2, ChatMessage.class);
        } catch (BufferUnderflowException e) {
            BaseLogger.warnWithThrowable("yymeet-network", "unmarshal PCS_GetPassedChatMessageRes buffer underflow", e);
            throw new InvalidProtocolData(e);
        }
    }
}
