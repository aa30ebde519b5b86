/*
 * Builds a fixed 16-byte group id request: the uid and appId ints, then the groupId long. It is
 * send-only, so unmarshall throws.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class GroupIdReq implements ProtocolMessage {
    public int appId = 0;
    public long groupId = 0;
    public int uid = 0;

    public int size() {
        // Two 4-byte ints plus one 8-byte long.
        return 16;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.appId);
        out.putLong(this.groupId);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
