/*
 * Send-only request carrying a uid, an app id, a sequence id and a list of long phone values,
 * marshalled in that order; unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class PhoneUidListReq implements ProtocolMessage {
    public int appId;
    public ArrayList<Long> phones = new ArrayList();
    public int seqId;
    public int uid;

    public PhoneUidListReq() {
    }

    public int size() {
        // 12 counts uid, appId and seqId as 4-byte ints; the phone list is sized by
        // ProtoCodec.collectionSize.
        return (12 + ProtoCodec.collectionSize(this.phones)) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        ProtoCodec.marshallCollection(out, this.phones, Long.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // uid and seqId are masked with 4294967295L to show as unsigned, while phones are reported
        // only by count.
        sb.append("uid(").append(((long) this.uid) & 4294967295L).append(") ");
        sb.append("appId(").append(this.appId).append(") ");
        sb.append("seqId(").append(((long) this.seqId) & 4294967295L).append(") ");
        sb.append("phone(").append(this.phones.size()).append(")");
        return sb.toString();
    }
}
