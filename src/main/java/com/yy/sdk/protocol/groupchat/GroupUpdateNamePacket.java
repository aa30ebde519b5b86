package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;

/**
 * A group name change (uri 521091) as the message reader reads it: opType is the change type.
 */
public class GroupUpdateNamePacket extends GroupNameUpdatePacket {
    public int opType;

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        // This must run after super.unmarshall, which sets type.
        this.opType = this.type;
    }
}
