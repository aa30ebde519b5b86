package com.yy.sdk.protocol.chatroom;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The invitee's receipt of a room invitation (uri 262025).
 */
public class PCS_WeihuiRoomInviteUserAck implements ProtocolMessage {
    public int fromUid;
    public int toUid;
    public int seqId;

    @Override
    public int size() {
        // Three 4-byte ints, so always 12 bytes.
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(toUid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer shorter than 12 bytes ends in InvalidProtocolData; fields read before that keep
        // their new values.
        try {
            fromUid = in.getInt();
            toUid = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Uids are printed unsigned, so a uid stored as -1 shows as 4294967295.
        return "PCS_WeihuiRoomInviteUserAck{"
                + "fromUid=" + (fromUid & 0xFFFFFFFFL)
                + ", toUid=" + (toUid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + "}";
    }
}
