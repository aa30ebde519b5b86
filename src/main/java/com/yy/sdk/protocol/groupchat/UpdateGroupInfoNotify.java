package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;

/**
 * A group info change (uri 521091) as the group manager reads it: type 1 renames the group
 * (operator, old name in flag, new name in groupName, send sequence in extra), type 16 is a
 * GroupInfoPush.
 */
public class UpdateGroupInfoNotify extends GroupInfoPush {
    public int operator;
    public String flag;
    public String groupName;
    public long extra;
    public long sendTime;

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // super.unmarshall must run first, because the assignments below copy the fields it fills
        // in. The copies are not updated if those fields change later.
        super.unmarshall(in);
        this.operator = this.uid;
        this.flag = this.oldName;
        this.groupName = this.newName;
        this.extra = this.sendSeq;
        this.sendTime = this.time;
    }
}
