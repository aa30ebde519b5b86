/*
 * Message holding an app id, a sequence id, an extra int and a list of long uids, encoded in that
 * order by marshall and decoded in the same order by unmarshall. A buffer underflow while decoding
 * becomes InvalidProtocolData.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class LongListInfo implements ProtocolMessage {
    public int appId;
    public int extra;
    public int seqId;
    public ArrayList<Long> uidList = new ArrayList();

    public LongListInfo() {
    }

    public int size() {
        // 12 covers appId, seqId and extra at 4 bytes each; the list is sized by ProtoCodec.
        return (12 + ProtoCodec.collectionSize(this.uidList)) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.extra);
        ProtoCodec.marshallCollection(out, this.uidList, Long.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.extra = in.getInt();
            // Elements are decoded as Long, matching the list's declared type.
            ProtoCodec.unmarshallCollection(in, this.uidList, Long.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }
}
