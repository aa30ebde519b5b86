/*
 * Decodes a reply holding seq, appId, a message string and a canJoin byte. size and marshall both
 * throw UnsupportedOperationException, so the class is only read from the wire and printed.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class QueryVipCanJoinRes implements ProtocolMessage {
    public int seq;
    public int appId;
    public String message;
    /**
     * Kept as the raw byte that was read. No value is interpreted here.
     */
    public byte canJoin;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        try {
            // Reads seq before appId, the same order in which QueryVipCanJoinReq writes them.
            seq = inData.getInt();
            appId = inData.getInt();
            // message has variable length, so canJoin can only be read after it. A short
            // buffer anywhere becomes InvalidProtocolData.
            message = ProtoCodec.unmarshallString(inData);
            canJoin = inData.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PCS_QueryVipCanJoinRes{");
        sb.append("seqid=").append(seq);
        sb.append(", appId=").append(appId);
        sb.append(", message='").append(message).append('\'');
        sb.append(", canJoin=").append(canJoin);
        sb.append('}');
        return sb.toString();
    }
}
