/*
 * Builds an outgoing member-list message: four ints, then the members list written by ProtoCodec
 * with GroupMemberInfo as the element type, then sendSeq. Decoding is not supported and throws.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberListPacket implements ProtocolMessage {
    // write value
    public int tcpAppId;
    public int sid;
    public int seqId;
    public int timestamp;
    public List<GroupMemberInfo> members = new ArrayList<>();
    public int sendSeq;

    @Override
    public int size() {
        // The 16 covers the four leading ints and the trailing 4 covers sendSeq, so the result
        // matches what marshall writes as long as ProtoCodec.sizeOf agrees with putList.
        return 16 + ProtoCodec.sizeOf(members) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(tcpAppId);
        out.putInt(sid);
        out.putInt(seqId);
        out.putInt(timestamp);
        ProtoCodec.putList(out, members, GroupMemberInfo.class);
        out.putInt(sendSeq);

        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) { throw new UnsupportedOperationException(); }
}
