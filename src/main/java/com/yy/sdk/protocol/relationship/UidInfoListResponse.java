/*
 * Decodes a reply of seqId and an opRes byte, followed by a uid list and a map from uid to
 * StringMapPacket. Both are read by ProtoCodec into collections made in the constructor. Unlike
 * the paged responses, there is no count or next-start header. The type is receive-only.
 */
package com.yy.sdk.protocol.relationship;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class UidInfoListResponse implements ProtocolMessage {
    public int seqId;
    public byte opRes;
    public ArrayList<Integer> uids;
    public HashMap<Integer, StringMapPacket> uinfos;

    /**
     * The collections are allocated here so unmarshall can pass them to ProtoCodec to fill, and so
     * toString can call size() on them.
     */
    public UidInfoListResponse() {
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
            ProtoCodec.unmarshall(in, this.uids, Integer.class);
            ProtoCodec.unmarshall(in, this.uinfos, Integer.class, StringMapPacket.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "seqId:" + this.seqId + ", opRes:" + this.opRes + ", uids size:" + this.uids.size() + ", uinfos size:" + this.uinfos.size();
    }
}
