/*
 * Decodes a page of uids: seqId, totalCount and nextStartNum as ints and opRes as a byte, then a
 * uid list and a uid-keyed map of StringMapPacket, both read via ProtoCodec. The type is
 * receive-only; size and marshall throw.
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

public class PagedUidResponse implements ProtocolMessage {
    public int seqId;
    public int totalCount;
    public int nextStartNum;
    public byte opRes;
    public List<Integer> uids;
    public Map<Integer, StringMapPacket> uinfos;

    /**
     * The collections exist before unmarshall because ProtoCodec is handed these instances to fill
     * rather than returning new ones.
     */
    public PagedUidResponse() {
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
            this.totalCount = in.getInt();
            this.nextStartNum = in.getInt();
            this.opRes = in.get();
            ProtoCodec.unmarshall(in, this.uids, Integer.class);
            ProtoCodec.unmarshall(in, this.uinfos, Integer.class, StringMapPacket.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "seqId:" + this.seqId + ", totalCount:" + this.totalCount + ", nextStartNum:" + this.nextStartNum + ", opRes:" + this.opRes + ", uids size:" + this.uids.size() + ", uinfos size:" + this.uinfos.size();
    }
}
