/*
 * Encode-only request carrying appId, uid, seqId, a list of Integer flags, flag500, a two-byte
 * protocolVersion and a one-byte flg. The constructor sets the values a caller gets without
 * assigning them, and size matches marshall byte for byte.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VersionedRequest implements ProtocolMessage {

    public static int typeId = 770760;

    /** The same uri under the name the timeout reporters read. */

    public static final int TYPEID = typeId;

    public int appId;
    public int uid;
    public int seqId;
    public short protocolVersion;
    public byte flg;
    public List<Integer> flags;
    public int flag500;

    public VersionedRequest() {
        // flags starts empty rather than null so that size and marshall can pass it straight to
        // ProtoCodec.
        flags = new ArrayList<Integer>();
        flag500 = 3;
        protocolVersion = 2;
        flg = 1;
    }

    @Override
    public int size() {
        // The fixed part is 4+4+4+4+2+1 = 19 bytes, and the encoded size of the list is added from
        // ProtoCodec.
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(flags) + 4 + 2 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        // The list goes between seqId and flag500, so its length moves every field after it.
        ProtoCodec.marshall(out, flags, Integer.class);
        out.putInt(flag500);
        out.putShort(protocolVersion);
        out.put(flg);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // The flags list is not printed.
        return new StringBuilder().append("appId(" + (appId & 0xFFFFFFFFL) + ")")
                .append(" uid(" + (uid & 0xFFFFFFFFL) + ")")
                .append(" seqId(" + (seqId & 0xFFFFFFFFL) + ")")
                .append(" flag500(" + (flag500 & 0xFFFFFFFFL) + ")")
                .append(" protocolVersion(" + (protocolVersion + ")"))
                .append(" flg(" + (flg + ")"))
                .toString();
    }

}
