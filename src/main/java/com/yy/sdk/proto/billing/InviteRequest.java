/*
 * Encode-only request that writes four ints, appId, uid, flag and seqId, followed by the inviteBy
 * and channel strings through ProtoCodec.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class InviteRequest implements ProtocolMessage {

    public static int typeId = 771272;

    /** The same uri under the name the timeout reporters read. */

    public static final int TYPEID = typeId;
    public int appId;
    public int uid;
    public int flag;
    public int seqId;
    public String inviteBy;
    public String channel;

    @Override
    public int size() {
        // 16 bytes of ints plus the two strings as ProtoCodec measures them; this must stay in
        // step with what marshall writes.
        return 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(inviteBy) + ProtoCodec.calcMarshallSize(channel);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(flag);
        out.putInt(seqId);
        ProtoCodec.marshall(out, inviteBy);
        ProtoCodec.marshall(out, channel);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // The strings print as given, so a null inviteBy shows as null.
        return "appId(" + (appId & 0xFFFFFFFFL) + ") " +
                "uid(" + (uid & 0xFFFFFFFFL) + ") " +
                "flag(" + (flag & 0xFFFFFFFFL) + ") " +
                "seqId(" + (seqId & 0xFFFFFFFFL) + ") " +
                "inviteBy(" + inviteBy + ") " +
                "channel (" + channel + ")";
    }

}
