package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;
import com.yy.sdk.protocol.contacts.ENUM_ADD_BUDDY_OP;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The answer of an introduced user (accept or deny) to the introduction (uri 536349).
 */
public class IntroduceBuddyRes implements ProtocolMessage {
    public int fromUid;
    public int peerUid;
    public int seqId;
    public ENUM_ADD_BUDDY_OP op = ENUM_ADD_BUDDY_OP.DEFAULT;

    @Override
    public int size() {
        // Three 4-byte ints plus the 1-byte op: 12 + 1 = 13.
        return 13;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(fromUid);
        out.putInt(peerUid);
        out.putInt(seqId);
        out.put(op.byteValue());
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            fromUid = in.getInt();
            peerUid = in.getInt();
            seqId = in.getInt();
            // fromByte throws IllegalArgumentException on a byte that no constant uses, and it is
            // not turned into InvalidProtocolData.
            op = ENUM_ADD_BUDDY_OP.fromByte(in.get());
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "IntroduceBuddyRes{"
                + "fromUid=" + (fromUid & 0xFFFFFFFFL)
                + ", peerUid=" + (peerUid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", op=" + op
                + "}";
    }
}
