package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;

/**
 * The names (or, for type 16, the introductions) of groups (uri 513155) as the group manager
 * reads them: type is the sid the request carried.
 */
public class GroupNameMapPacket extends PCS_GetGroupIntroRes {
    public int type;

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        this.type = this.sid;
    }
}
