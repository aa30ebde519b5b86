/*
 * Encodes seqId, an opRes byte, then a list of Integer uids through ProtoCodec. It is send-only,
 * since unmarshall throws.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class UidListPacket implements ProtocolMessage {
    public int seqId;
    public byte opRes;
    public List<Integer> uids;

    public UidListPacket() {
        this.uids = new ArrayList();
    }

    @Override
    public int size() {
        // 4 + 1 = 5 bytes for seqId and opRes, plus ProtoCodec's size for the uid list. This must
        // agree with what ProtoCodec.marshall writes.
        return 5 + ProtoCodec.calcMarshallSize(this.uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.put(this.opRes);
        ProtoCodec.marshall(out, this.uids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
