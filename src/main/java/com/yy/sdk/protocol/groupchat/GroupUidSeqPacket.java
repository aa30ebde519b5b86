package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The request to kick members out of a group chat (uri 520067, answered by 520323): the group's
 * sid and timestamp, the members kicked, then the kicker. Outgoing only.
 */
public class GroupUidSeqPacket implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int sid;
    public int timestamp;
    public List<GroupMemberInfo> uids = new ArrayList<>();
    public int kicker;

    @Override
    public int size() {
        // appId, seqId, sid and timestamp, the member list, then the kicker.
        return 16 + ProtoHelper.calcMarshallSize(this.uids) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.sid);
        out.putInt(this.timestamp);
        ProtoHelper.marshall(out, this.uids, GroupMemberInfo.class);
        out.putInt(this.kicker);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        // This packet is never decoded.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "sid = " + this.sid + " kicker = " + this.kicker + " seqId = " + this.seqId + " kicked = "
                + this.uids.size();
    }
}
