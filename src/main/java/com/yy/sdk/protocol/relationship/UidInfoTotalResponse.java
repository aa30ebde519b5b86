/*
 * Decodes a reply of seqId, an opRes byte and totalCount, then a uid list and a
 * uid-to-StringMapPacket map via ProtoCodec. Compared with PagedUidResponse, opRes comes before
 * the count and there is no nextStartNum. The header is therefore 4 + 1 + 4 = 9 bytes instead of
 * 13.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UidInfoTotalResponse implements ProtocolMessage {
    public int seqId;
    public byte opRes;
    public int totalCount;
    public List<Integer> uids;
    public Map<Integer, StringMapPacket> uinfos;

    /**
     * The collections are allocated here because unmarshall passes them to ProtoCodec to fill, and
     * toString calls size() on them.
     */
    public UidInfoTotalResponse() {
        this.uids = new ArrayList();
        this.uinfos = new HashMap();
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.opRes = in.get();
            this.totalCount = in.getInt();
            ProtoCodec.unmarshall(in, this.uids, Integer.class);
            ProtoCodec.unmarshall(in, this.uinfos, Integer.class, StringMapPacket.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "seqId:" + this.seqId + ", opRes:" + this.opRes + ", totalCount:" + this.totalCount + ", uids size:" + this.uids.size() + ", uinfos size:" + this.uinfos.size();
    }
}
