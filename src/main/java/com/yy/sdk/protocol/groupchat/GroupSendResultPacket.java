package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class GroupSendResultPacket implements ProtocolMessage {

    public int resCode;
    public int appId;
    public int seqId;
    public long sendSeq;

    @Override
    public int size() {
        // The size always counts sendSeq, even though unmarshall accepts packets that leave it
        // out.
        return  4 + 4 + 4 + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(sendSeq);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            // sendSeq is an optional trailer. A 12-byte packet is valid and leaves sendSeq
            // unchanged, which is 0 on a new instance.
            if (in.remaining() >= 8) {
                sendSeq = in.getLong();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "appId=" + (appId & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", resCode=" + (resCode & 0xFFFFFFFFL) + ", sendSeq=" + sendSeq;
    }

}
