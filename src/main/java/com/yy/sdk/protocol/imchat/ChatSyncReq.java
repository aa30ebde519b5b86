/*
 * Builds an outgoing sync request of 22 bytes: five ints, then the 2-byte subType. unmarshall
 * throws, so it is only written.
 */
package com.yy.sdk.protocol.imchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ChatSyncReq implements ProtocolMessage {

    public int appId;
    public int extra;
    public int fromUid;
    public int seqId;
    public short subType;
    public int toUid;

    @Override
    public int size() {
        return 5 * 4 + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Unlike ChatMessageSend, fromUid follows appId directly and subType comes last, so the
        // two layouts are not interchangeable.
        out.putInt(this.appId);
        out.putInt(this.fromUid);
        out.putInt(this.seqId);
        out.putInt(this.toUid);
        out.putInt(this.extra);
        out.putShort(this.subType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
