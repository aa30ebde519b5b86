package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The owner's answer to a kick consultation (uri 702345): 200 agrees, 0 refuses.
 */
public class PKickRandomRoomUserReply implements ProtocolMessage {
    public long gid;
    public int uid;
    public int reqId;
    public short res;

    @Override
    public int size() {
        // 18 bytes: gid 8, uid 4, reqId 4 and res 2.
        return 18;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        out.putInt(uid);
        out.putInt(reqId);
        // res is a two-byte short here, while the other answers in this package carry res as an
        // int.
        out.putShort(res);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            gid = in.getLong();
            uid = in.getInt();
            reqId = in.getInt();
            // An underflow here still leaves gid, uid and reqId overwritten.
            res = in.getShort();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PKickRandomRoomUserReply{"
                + "gid=" + gid
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", reqId=" + reqId
                + ", res=" + res
                + "}";
    }
}
