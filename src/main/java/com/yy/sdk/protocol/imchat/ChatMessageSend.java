/*
 * Builds an outgoing send request of 26 bytes: six ints, with the 2-byte subType placed just
 * before the last one, extra. unmarshall throws, so this type is only ever written.
 */
package com.yy.sdk.protocol.imchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ChatMessageSend implements ProtocolMessage {

    public int appId;
    public int extra;
    public int fromUid;
    public int msgType;
    public short subType;
    public int toUid;
    public int seqId;

    @Override
    public int size() {
        // 8 + 14 + 4 = 26, matching the seven puts in marshall.
        return (4 + 4) + (((4 + 4) + 4) + 2) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.msgType);
        out.putInt(this.seqId);
        out.putInt(this.toUid);
        out.putInt(this.fromUid);
        out.putShort(this.subType);
        out.putInt(this.extra);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
