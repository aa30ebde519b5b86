package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class SetFamilyPhoneReq implements ProtocolMessage {
    public int appId;
    public int uid;
    public int seqId;
    public String familyPhone;

    @Override
    public int size() {
        // 12 bytes for appId, uid and seqId, then the phone string. Send-only: unmarshall throws.
        return 4 + 4 + 4 + ProtoCodec.stringSize(familyPhone);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        ProtoCodec.marshallString(out, familyPhone);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer inData) throws InvalidProtocolData {
        throw new UnsupportedOperationException("unsupported exception");
    }
}
