package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The auth token the server issued (uri 527645); the token is empty when none was issued. The
 * status (the token's lifetime) is read only when the answer carries it.
 */
public class GetAuthTokenRes implements ProtocolMessage {
    public int appId;
    public int seqId;
    public String token;
    public int status;

    @Override
    public int size() {
        // appId and seqId (8), the token, then 4 for status, which marshall always writes even
        // though unmarshall treats it as optional.
        return 8 + ProtoCodec.calcMarshallSize(token) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.marshall(out, token);
        out.putInt(status);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            token = ProtoCodec.unMarshallShortString(in);
            // An answer ending after the token leaves status unchanged, 0 on a new instance; fewer
            // than 4 trailing bytes are ignored.
            if (in.remaining() >= 4) {
                status = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GetAuthTokenRes{seqId=" + seqId + ", status=" + status + "}";
    }
}
