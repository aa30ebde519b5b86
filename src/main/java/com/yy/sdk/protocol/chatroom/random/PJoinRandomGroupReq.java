package com.yy.sdk.protocol.chatroom.random;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Joins a random chat room (uri 699273): where the user comes from, the match policy, the user's
 * room setting and extra attributes.
 */
public class PJoinRandomGroupReq implements ProtocolMessage {
    public int uid;
    public int seqId;
    public int appId;
    public int originId;
    public int policyId;
    public byte setting;
    public Map<Short, String> ext = new HashMap<>();

    @Override
    public int size() {
        // 21 fixed bytes: five 4-byte ints (uid, seqId, appId, originId and policyId) plus the
        // one-byte setting, then the ext map.
        return 21 + ProtoCodec.calcMarshallSize(ext);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(appId);
        out.putInt(originId);
        out.putInt(policyId);
        // setting is one byte, so only values from -128 to 127 fit.
        out.put(setting);
        ProtoCodec.marshall(out, ext, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            appId = in.getInt();
            originId = in.getInt();
            policyId = in.getInt();
            setting = in.get();
            // Map keys come back as Short and values as String.
            ProtoCodec.unMarshall(in, ext, Short.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PJoinRandomGroupReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", seqId=" + seqId
                + ", appId=" + appId
                + ", originId=" + originId
                + ", policyId=" + policyId
                + ", setting=" + setting
                + ", ext=" + ext
                + "}";
    }
}
