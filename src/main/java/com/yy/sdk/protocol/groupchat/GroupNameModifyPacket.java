package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;

/**
 * A group name change (uri 521091) as the group message cache reads it: the change type, the
 * operator and the send time under the names it uses.
 */
public class GroupNameModifyPacket extends GroupNameUpdatePacket {
    public int changeType;
    public int operator;
    public long sendTime;

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // These copies must follow super.unmarshall, which fills type, uid and time.
        super.unmarshall(in);
        this.changeType = this.type;
        this.operator = this.uid;
        this.sendTime = this.time;
    }
}
