package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * An admin's action on a chat room user (uri 2055817): forbid or allow text chat, add to or remove
 * from the black list, or kick out.
 */
public class PForbidRoomUserReq implements ProtocolMessage {
    /**
     * Values for op. Neither marshall nor unmarshall checks op, so any other byte passes through
     * unchanged.
     */
    public static final byte OP_FORBID_TEXT_CHAT = 1;
    public static final byte OP_ALLOW_TEXT_CHAT = 2;
    public static final byte OP_ADD_TO_BLACK_LIST = 3;
    public static final byte OP_REMOVE_FROM_BLACK_LIST = 4;
    public static final byte OP_KICK_OUT = 5;

    public int seqId;
    public long gid;
    public int opUid;
    public int toUid;
    public byte op;

    @Override
    public int size() {
        // 21 = seqId 4 + gid 8 + opUid 4 + toUid 4 + op 1. This must change with any field type in
        // marshall.
        return 21;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(gid);
        out.putInt(opUid);
        out.putInt(toUid);
        out.put(op);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            gid = in.getLong();
            opUid = in.getInt();
            toUid = in.getInt();
            op = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The uids are masked so they print unsigned, and -1 shows as 4294967295. seqId is printed
        // signed.
        return "PForbidRoomUserReq{"
                + "seqId=" + seqId
                + ", gid=" + gid
                + ", opUid=" + (opUid & 0xFFFFFFFFL)
                + ", toUid=" + (toUid & 0xFFFFFFFFL)
                + ", op=" + op
                + "}";
    }

    /**
     * These helpers set only op. seqId, gid and both uids still have to be filled in before
     * marshalling.
     */
    public void forbidTextChat() {
        this.op = OP_FORBID_TEXT_CHAT;
    }

    public void allowTextChat() {
        this.op = OP_ALLOW_TEXT_CHAT;
    }

    public void addToBlackList() {
        this.op = OP_ADD_TO_BLACK_LIST;
    }

    public void removeFromBlackList() {
        this.op = OP_REMOVE_FROM_BLACK_LIST;
    }

    public void kickOut() {
        this.op = OP_KICK_OUT;
    }
}
