package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoHelper;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Outgoing only; unmarshall always throws.
 */
public class GroupUidListPacket implements ProtocolMessage {
    public int seqId;
    public int type;
    public List<Long> gids = new ArrayList<>();
    public int appId;
    public int uid;

    @Override
    public int size() {
        // 16 fixed bytes: four ints (appId, seqId, type, uid); the list's encoded size is added.
        return (ProtoHelper.calcMarshallSize(this.gids) + 16);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.type);
        // The variable-length list sits between type and uid, so uid's offset depends on the
        // list length.
        ProtoHelper.marshall(out, this.gids, Long.class);
        out.putInt(this.uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // This packet is only ever sent.
        throw new UnsupportedOperationException();
    }
}
