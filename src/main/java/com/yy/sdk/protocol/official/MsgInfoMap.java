/*
 * Encodes an outbound message of appId, myUid and seqId followed by an int-to-int map written by
 * ProtoCodec. It can only be sent, because unmarshall throws UnsupportedOperationException. size
 * adds the map's encoded size to the 12 header bytes, so it has to track what marshall writes.
 * toString lists the header and every key/value pair as unsigned decimals.
 */
package com.yy.sdk.protocol.official;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class MsgInfoMap implements ProtocolMessage {
    public int appId;
    public Map<Integer, Integer> msgInfo = new HashMap();
    public int myUid;
    public int seqId;

    @Override
    public int size() {
        // 12 bytes for the three header ints, plus whatever ProtoCodec.mapSize reports for
        // msgInfo.
        return ProtoCodec.mapSize(this.msgInfo) + 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.myUid);
        bb.putInt(this.seqId);
        // The map is written last, after the three header ints.
        ProtoCodec.marshallMap(bb, this.msgInfo, Integer.class);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder().append("appId(").append(((long) this.appId) & 4294967295L).append(") ").toString());
        sb.append(new StringBuilder().append("myUid(").append(((long) this.myUid) & 4294967295L).append(") ").toString());
        sb.append(new StringBuilder().append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ").toString());
        sb.append(new StringBuilder().append("myMsgInfo(").append(this.msgInfo.size()).append(") ").toString());
        // The loop follows HashMap iteration order, so the pairs print in no fixed order; each
        // value is looked up again by its key.
        for (Integer key : this.msgInfo.keySet()) {
            sb.append(new StringBuilder().append("key(").append(((long) key.intValue()) & 4294967295L).append(") ").toString());
            sb.append(new StringBuilder().append("value(").append(((long) this.msgInfo.get(key).intValue()) & 4294967295L).append(")").toString());
        }
        return sb.toString();
    }
}
