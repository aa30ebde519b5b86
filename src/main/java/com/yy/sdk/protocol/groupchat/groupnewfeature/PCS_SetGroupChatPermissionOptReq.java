package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Header of 16 bytes followed by a short-to-short map.
 */
public class PCS_SetGroupChatPermissionOptReq implements ProtocolMessage {
    /**
     * The header is written seqId, uid, gid, which is not the order declared here. Marshall and
     * unmarshall must keep to that wire order.
     */
    public long gid;
    public int seqId;
    public int uid;
    /**
     * Created here because size, marshall and unmarshall all work on this map itself. A reused
     * instance keeps entries from earlier reads.
     */
    public Map<Short, Short> values = new HashMap<>();

    @Override
    public int size() {
        // Example: 4 + 4 + 8 = 16, plus the encoded map size.
        return (0 + 16) + ProtoCodec.mapSize(this.values);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Two ints, then the long, in the buffer's byte order. The 16 bytes in size assume exactly
        // these three puts.
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putLong(this.gid);
        ProtoCodec.marshallMap(out, this.values, Short.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.seqId = in.getInt();
        this.uid = in.getInt();
        this.gid = in.getLong();
        // Entries are added into the existing map. Underflow is not wrapped.
        ProtoCodec.unmarshallMap(in, this.values, Short.class, Short.class);
    }
}
