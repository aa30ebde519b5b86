/*
 * Encodes and decodes a reply that carries appId, seqId, uid, a list of ints, a list of strings
 * and one status byte, reading them back in the same order they were written.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class UserInfoRes implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int uid;
    public List<Integer> ids = new ArrayList();
    public ArrayList<String> names = new ArrayList();
    public byte status;

    @Override
    public int size() {
        // The 13 fixed bytes are three ints (12) plus the one-byte status; each list adds the size
        // ProtoCodec reports for it.
        return (ProtoCodec.collectionSize(this.ids) + 13) + ProtoCodec.collectionSize(this.names);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.appId);
        buf.putInt(this.seqId);
        buf.putInt(this.uid);
        ProtoCodec.marshallCollection(buf, this.ids, Integer.class);
        ProtoCodec.marshallCollection(buf, this.names, String.class);
        // The status byte comes after both lists, so the decoder reads it last with buf.get().
        buf.put(this.status);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.appId = buf.getInt();
            this.seqId = buf.getInt();
            this.uid = buf.getInt();
            ProtoCodec.unmarshallCollection(buf, this.ids, Integer.class);
            ProtoCodec.unmarshallCollection(buf, this.names, String.class);
            // There is no remaining() check here, so a missing status byte underflows and becomes
            // InvalidProtocolData.
            this.status = buf.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
