package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ShareInvitePullReq implements ProtocolMessage {
    public static int typeId = 777928;
    public int appId;
    public int seqId;
    public long telephone;
    public int uid;

    /**
     * 4 + 4 + 8 + 4 bytes for appId, uid, telephone and seqId.
     */
    public int size() {
        return 20;
    }

    /**
     * Order must stay appId, uid, telephone, seqId to match size() and the reader.
     */
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.uid);
        buffer.putLong(this.telephone);
        buffer.putInt(this.seqId);
        return buffer;
    }

    /**
     * This request is only ever written, so reading one fails with UnsupportedOperationException,
     * not InvalidProtocolData.
     */
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        // Ints are widened and masked so they print unsigned, e.g. -1 prints as 4294967295;
        // telephone prints signed.
        return "seqId(" + (((long) this.seqId) & 4294967295L) + ") " + "telephone(" + this.telephone + ") " + "uid(" + (((long) this.uid) & 4294967295L) + ") " + "appId(" + (((long) this.appId) & 4294967295L) + ") ";
    }
}
