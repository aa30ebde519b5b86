package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;

/**
 * The answer to a group rename or introduction update (uri 512643) as the group manager reads
 * it: opType is the trailing type the request carried (16 for an introduction).
 */
public class ChatRoomOpResRes extends PCS_UpdateGroupIntroRes {
    public int opType;

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        // This runs after super.unmarshall decodes extra, so opType takes the value just read.
        this.opType = this.extra;
    }
}
