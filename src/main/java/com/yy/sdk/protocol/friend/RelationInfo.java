/*
 * Encodes and decodes one relation entry: a 4-byte uid, a relation byte, then a string-to-string
 * map of extra info written through the codec.
 */
package com.yy.sdk.protocol.friend;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class RelationInfo implements Marshallable {
    public int uid = 0;
    public byte relation = (byte) 0;
    public HashMap<String, String> infos = new HashMap();

    public String toString() {
        // The uid is masked into a long so that values above 2^31 print unsigned; for example, -1
        // prints as 4294967295.
        return "[uid:" + (((long) this.uid) & 4294967295L) + ", relation:" + this.relation + ", infos:" + this.infos + "]";
    }

    public int size() {
        // 5 is the 4-byte uid plus the relation byte.
        return ProtoCodec.calcMarshallSize(this.infos) + 5;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.put(this.relation);
        ProtoCodec.marshall(out, this.infos, String.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.relation = in.get();
            // Decoded entries go into the existing infos map instance, not into a new map.
            ProtoCodec.unMarshallMap(in, this.infos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
