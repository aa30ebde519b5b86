package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The request for an auth token (uri 527389, answered by GetAuthTokenRes on 527645). For another
 * app's account the package and the signature of that app follow; a plain request ends after
 * the seq.
 */
public class GetAuthTokenReq implements ProtocolMessage {
    public int appId;
    public int seqId;
    /** The package and signature of the app the token is for; null for the user's own token. */
    public String pkg;
    public String signature;

    @Override
    public int size() {
        // pkg alone decides whether the app fields are counted; when it is null only the 8 bytes
        // of appId and seqId remain.
        return 8 + (pkg == null ? 0 : ProtoCodec.calcMarshallSize(pkg) + ProtoCodec.calcMarshallSize(signature));
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        // signature is written only together with pkg, so a signature set while pkg is null is not
        // sent.
        if (pkg != null) {
            ProtoCodec.marshall(out, pkg);
            ProtoCodec.marshall(out, signature);
        }
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            // Any byte left after seqId means both strings follow; an empty tail leaves pkg and
            // signature as they were.
            if (in.hasRemaining()) {
                pkg = ProtoCodec.unMarshallShortString(in);
                signature = ProtoCodec.unMarshallShortString(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // appId and signature are left out of the text.
        return "GetAuthTokenReq{seqId=" + seqId + ", pkg=" + pkg + "}";
    }
}
