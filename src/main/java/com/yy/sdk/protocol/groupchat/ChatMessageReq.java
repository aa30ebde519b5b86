/*
 * Builds an outgoing group chat message request: uid, appId, userName, flag, gid, seqId, then the
 * set of group ids, which marshall writes in that order. It is send-only, so unmarshall throws,
 * and size must equal what marshall writes so the caller's buffer fits.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.HashSet;

public class ChatMessageReq implements ProtocolMessage {
    public String userName;
    public int appId;
    public short flag;
    public long gid = 0;
    public int seqId = 0;
    public int uid;
    public HashSet<Long> gidList = new HashSet();

    public int size() {
        // 8 is uid plus appId, 2 is flag, 8 is gid, 4 is seqId; gidList is sized by the codec.
        return (((((ProtoCodec.calcMarshallSize(this.userName) + 8) + 2) + 8) + 4) + ProtoCodec.calcMarshallSize(this.gidList)) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.appId);
        ProtoCodec.marshall(out, this.userName);
        out.putShort(this.flag);
        out.putLong(this.gid);
        out.putInt(this.seqId);
        // gidList is a HashSet, so its ids go out in the set's iteration order and not in
        // insertion order.
        ProtoCodec.marshall(out, this.gidList, Long.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
