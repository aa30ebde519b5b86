package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The profiles of users in a random room, by uid and attribute number (uri 700297).
 */
public class PGetRandomGroupUserInfoRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public long gid;
    /**
     * Keyed by uid as an Integer. Each value holds that user's attributes.
     */
    public Map<Integer, UserAttrs> infos = new HashMap<>();

    @Override
    public int size() {
        // seqId 4 + resCode 4 + gid 8 = 16 bytes, plus the map.
        return 16 + ProtoCodec.calcMarshallSize(infos);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        out.putLong(gid);
        // The map follows gid, and unmarshall reads it last as well.
        ProtoCodec.marshall(out, infos, UserAttrs.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            gid = in.getLong();
            // Key and value classes are both given so ProtoCodec can decode each entry, and
            // UserAttrs decodes its own nested map.
            ProtoCodec.unMarshall(in, infos, Integer.class, UserAttrs.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PGetRandomGroupUserInfoRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", gid=" + gid
                + ", infos=" + infos
                + "}";
    }

    /** The attributes of one user, keyed by attribute number. */
    public static class UserAttrs implements com.yy.sdk.proto.Marshallable, java.io.Serializable {
        /**
         * This value is fixed. Changing it makes earlier serialized instances fail with
         * InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        public Map<Short, String> attrs = new HashMap<>();

        @Override
        public int size() {
            // The size is only the map's, since there are no fixed fields.
            return ProtoCodec.calcMarshallSize(attrs);
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            return ProtoCodec.marshall(out, attrs, String.class);
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            // Nothing is caught here. A BufferUnderflowException is unchecked and leaves this
            // method as it is.
            ProtoCodec.unMarshall(in, attrs, Short.class, String.class);
        }

        @Override
        public String toString() {
            // Prints only the map, without a class name.
            return attrs.toString();
        }
    }
}
