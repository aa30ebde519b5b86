/*
 * Encodes and decodes a record with a header of appId, seqId and uid, a string-to-string extras
 * map and an int status. Decoding accepts a buffer that ends right after the map, and in that case
 * status keeps its earlier value, which is 0 on a new object.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * appId, seqId and uid, then the extras map and the status, read in the order they are written.
 */
public class UserExtInfo implements ProtocolMessage {
    public int appId;
    public int seqId;
    public int uid;
    public HashMap<String, String> extras = new HashMap();
    public int status;

    @Override
    public int size() {
        // The 16 fixed bytes are the three header ints plus status; the map adds the encoded size
        // that ProtoCodec reports.
        return ProtoCodec.mapSize(this.extras) + 16;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.appId);
        buf.putInt(this.seqId);
        buf.putInt(this.uid);
        ProtoCodec.marshallMap(buf, this.extras, String.class);
        buf.putInt(this.status);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            this.appId = buf.getInt();
            this.seqId = buf.getInt();
            this.uid = buf.getInt();
            ProtoCodec.unmarshallMap(buf, this.extras, String.class, String.class);
            // status follows the map, as marshall writes it
            if (buf.remaining() > 0) {
                this.status = buf.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
