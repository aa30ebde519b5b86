package com.yy.sdk.protocol.task;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for a page of the user's tasks of a type (uri 533789).
 */
public class FetchTaskReq implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public int startIndex;
    public int pageSize;
    public int type;

    @Override
    public int size() {
        // 24 = six 4-byte ints: appId, uid, seqId, startIndex, pageSize and type.
        return 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // unmarshall reads in this same order. Moving a field moves every field after it on the
        // wire.
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(startIndex);
        out.putInt(pageSize);
        out.putInt(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            startIndex = in.getInt();
            pageSize = in.getInt();
            type = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "FetchTaskReq{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", startIndex=" + startIndex
                + ", pageSize=" + pageSize
                + ", type=" + type
                + "}";
    }
}
