package com.yy.sdk.protocol.msgapp;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the red dot (news) state of a message-app entry (uri 588317).
 */
public class RedPointRequest implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    /**
     * One byte each on the wire, so values are limited to -128..127 and print signed in toString.
     */
    public byte platform;
    public byte type;

    @Override
    public int size() {
        // 4 (appId) + 4 (uid) + 4 (seqId) + 1 (platform) + 1 (type) = 14.
        return 14;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.put(platform);
        out.put(type);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            platform = in.get();
            type = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RedPointRequest{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", platform=" + platform
                + ", type=" + type
                + "}";
    }
}
