/*
 * Reply holding a sequence id and a one-byte result, written and read as seqId first, then opRes.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class BatchSetBuddyPrivacyRes implements ProtocolMessage {
    public byte opRes;
    public int seqId;

    public BatchSetBuddyPrivacyRes() {
    }

    public int size() {
        // 5 bytes: a 4-byte seqId plus a 1-byte opRes, so this value must change if a field is
        // added.
        return 5;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.put(this.opRes);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.seqId = in.getInt();
        this.opRes = in.get();
    }

    public String toString() {
        return "PCS_BatchSetBuddyPrivacyRes{seqId=" + this.seqId + ", opRes=" + this.opRes + '}';
    }
}
