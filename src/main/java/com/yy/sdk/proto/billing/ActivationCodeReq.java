/*
 * Builds an outgoing activation-code request that is only ever written: marshall lays out appId,
 * uid, showPhone, seqId, activationCode, channel and type in that order, size reports the same
 * byte count, and unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ActivationCodeReq implements ProtocolMessage {
    public static int ACTIVATION_CODE_MSG_ID = 778440;
    public String activationCode;
    public int appId;
    public String channel;
    public int seqId;
    public long showPhone;
    public int type;
    public int uid;

    public int size() {
        // The 20 bytes are the fixed fields before the strings (appId 4, uid 4, showPhone 8, seqId
        // 4), and the trailing 4 is type, so the sum equals what marshall writes.
        return ProtoCodec.stringSize(this.activationCode) + 20 + ProtoCodec.stringSize(this.channel) + 4;
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.uid);
        buffer.putLong(this.showPhone);
        buffer.putInt(this.seqId);
        ProtoCodec.putString(buffer, this.activationCode);
        ProtoCodec.putString(buffer, this.channel);
        buffer.putInt(this.type);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // Ids are masked so they print as unsigned values, so a seqId of -1 shows as 4294967295.
        return "seqId(" + (((long) this.seqId) & 4294967295L) + ") " + "ActivationCode(" + this.activationCode + ") " + "uid(" + (((long) this.uid) & 4294967295L) + ") " + "appId(" + (((long) this.appId) & 4294967295L) + ") " + "showPhone(" + this.showPhone + ") " + "channel(" + this.channel + ") " + "type(" + this.type + ") ";
    }
}
