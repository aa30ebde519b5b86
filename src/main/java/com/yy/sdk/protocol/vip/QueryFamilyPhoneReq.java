package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Asks for the user's family numbers (uri 925896).
 */
public class QueryFamilyPhoneReq implements ProtocolMessage {
    /**
     * appId comes first on the wire, ahead of uid and seq. Keep marshall and unmarshall in this
     * order.
     */
    public int appId;
    public int uid;
    public int seq;

    @Override
    public int size() {
        // Three ints of 4 bytes each.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seq);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seq = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "QueryFamilyPhoneReq{"
                + "appId=" + appId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", seq=" + seq
                + "}";
    }
}
