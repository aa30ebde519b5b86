package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;

/**
 * A member update of a group (uri 522627) as the group manager reads it: the message id it stands
 * for (seq1) and its time are named as the message store looks them up.
 */
public class GroupUserInfoNotify extends GroupMemberUpdatePacket {
    public long msgId;
    public long timestamp;

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        // msgId is taken from seq1. It is 0 on a fresh instance whose packet lacked the trailing 8
        // bytes.
        this.msgId = this.seq1;
        this.timestamp = this.time;
    }
}
