package com.yy.sdk.protocol.login;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Tells that the user's session was taken over elsewhere (uri 436): the session and the message
 * sequence it stopped at.
 */
public class KickOffNotify implements ProtocolMessage {
    public int uid;
    public int sid;
    public int seq;

    @Override
    public int size() {
        // Three ints, 3 × 4 = 12 bytes.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(sid);
        out.putInt(seq);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            sid = in.getInt();
            seq = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // uid is printed unsigned, so -1 shows as 4294967295. sid and seq print signed.
        return "KickOffNotify{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", sid=" + sid
                + ", seq=" + seq
                + "}";
    }
}
