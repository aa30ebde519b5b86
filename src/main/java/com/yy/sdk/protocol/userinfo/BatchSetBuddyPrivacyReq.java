/*
 * Request message carrying a user id, a sequence id and a map from integer keys to BuddyPrivacyMap
 * values, encoded as two ints followed by the map. size, marshall and unmarshall all follow the
 * same field order: myUid, seqId, then privacy.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class BatchSetBuddyPrivacyReq implements ProtocolMessage {
    public int myUid;
    public HashMap<Integer, BuddyPrivacyMap> privacy = new HashMap();
    public int seqId;

    public BatchSetBuddyPrivacyReq() {
    }

    public int size() {
        // The 8 covers the two 4-byte ints myUid and seqId; the map's length comes from
        // ProtoCodec.mapSize.
        return 8 + ProtoCodec.mapSize(this.privacy);
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.myUid);
        out.putInt(this.seqId);
        ProtoCodec.marshallMap(out, this.privacy, BuddyPrivacyMap.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.myUid = in.getInt();
        this.seqId = in.getInt();
        ProtoCodec.unmarshallMap(in, this.privacy, Integer.class, BuddyPrivacyMap.class);
    }

    public String toString() {
        return "PCS_BatchSetBuddyPrivacyReq{myUid=" + this.myUid + ", seqId=" + this.seqId + ", privacy=" + this.privacy.toString() + '}';
    }
}
