/*
 * Receive-only reply: unmarshall fills seqId, a one-byte opRes and an integer-to-integer mask map
 * in that order, while size and marshall throw UnsupportedOperationException so the class cannot
 * be encoded.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.HashMap;

public class BuddyMaskRes implements ProtocolMessage {
    public int seqId;
    public HashMap<Integer, Integer> mask = new HashMap();
    public byte opRes;

    public BuddyMaskRes() {
    }

    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.seqId = in.getInt();
        this.opRes = in.get();
        ProtoCodec.unmarshallMap(in, this.mask, Integer.class, Integer.class);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Masking with 4294967295L prints seqId as unsigned, so a seqId of -1 shows as 4294967295.
        builder.append(" seqId:").append(((long) this.seqId) & 4294967295L);
        builder.append(" opRes:").append(this.opRes);
        builder.append(" mask:").append(this.mask);
        return builder.toString();
    }
}
