package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;

import java.nio.ByteBuffer;

/**
 * A group info change pushed as uri 521091 with type 16: the group (its sid) and the info text
 * carried in the name field.
 */
public class GroupInfoPush extends GroupNameUpdatePacket {
    public int groupId;
    public String groupInfo;

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        super.unmarshall(in);
        // These copies must come after super.unmarshall because sid and newName are only current
        // once it has read them.
        this.groupId = this.sid;
        this.groupInfo = this.newName;
    }
}
