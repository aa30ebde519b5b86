/*
 * Encodes a request that carries a phone string after an appId, uid, seq header. This is the same
 * header order that SetFamilyPhoneRes reads back.
 */
package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class SetFamilyPhoneReq implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seq;
    public String phone;

    @Override
    public int size() {
        // 12 bytes for appId, uid and seq, then the phone string. Send-only: unmarshall throws.
        return 4 + 4 + 4 + ProtoCodec.stringSize(phone);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seq);
        // The variable-length string comes last, so the 12-byte int header stays at fixed offsets.
        ProtoCodec.marshallString(out, phone);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        throw new UnsupportedOperationException("unsupported exception");
    }
}
