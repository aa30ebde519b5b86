package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * Only sent. unmarshall always throws UnsupportedOperationException.
 */
public class GroupChatBatchQuery implements ProtocolMessage {
    // write value
    public int seqId;
    public int appId;
    public HashMap<Long, Long> gidTimestamps = new HashMap<>();

    @Override
    public int size() {
        // The 8 bytes are appId and seqId. The final 2 bytes account for the constant short
        // written after the map.
        return  8 + ProtoCodec.sizeOf(gidTimestamps) + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // appId is written before seqId, the reverse of the field declaration order.
        out.putInt(appId);
        out.putInt(seqId);
        // The map holds gid-to-timestamp pairs. Entry order follows HashMap iteration and is not
        // stable.
        ProtoCodec.putMap(out, gidTimestamps, Long.class);
        // A constant short value of 1 is always appended after the map, and size() counts these 2
        // bytes.
        out.putShort((short) 1);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
