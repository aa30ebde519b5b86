/*
 * Encode-only request that marshall writes as appId, uid and seqId in that order, 12 bytes in all;
 * unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class AppUserSeqRequest implements ProtocolMessage {

    public static int typeId = 774856;

    public int appId;
    public int uid;
    public int seqId;

    public AppUserSeqRequest() {
    }

    @Override
    public int size() {
        // Three 4-byte ints, which must stay in step with marshall if a field is added.
        return 4 + 4 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // Each value prints unsigned, so a uid of -2 shows as 4294967294.
        return "appId(" + (appId & 0xFFFFFFFFL) + ") " +
                "uid(" + (uid & 0xFFFFFFFFL) + ") " +
                "seqId(" + (seqId & 0xFFFFFFFFL) + ")";
    }
}
