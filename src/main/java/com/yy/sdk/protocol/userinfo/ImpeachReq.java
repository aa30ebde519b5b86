/*
 * Outgoing request carrying a sequence id, the caller's uid, a type, a reason, a remarks string
 * and a list of UserNameInfo entries. marshall writes them in that order, and size must match it:
 * four ints, then the string and the list as measured by ProtoCodec.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ImpeachReq implements ProtocolMessage {
    public int myUid;
    public String remarks;
    public int seqId;
    public int type;
    public List<UserNameInfo> extraMsg = new ArrayList();
    public int reason;

    public ImpeachReq() {
    }

    public int size() {
        // 16 is the four 4-byte ints seqId, myUid, type and reason.
        return ((16 + ProtoCodec.stringSize(this.remarks)) + ProtoCodec.collectionSize(this.extraMsg)) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.myUid);
        out.putInt(this.type);
        out.putInt(this.reason);
        ProtoCodec.marshallString(out, this.remarks);
        ProtoCodec.marshallCollection(out, this.extraMsg, UserNameInfo.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    }

    public String toString() {
        // myUid is masked to print as unsigned, and extraMsg is shown only by its count.
        return (((((("" + "PCS_ImpeachReq") + " seqId=" + this.seqId) + " myUid=" + (((long) this.myUid) & 4294967295L)) + " type=" + this.type) + " reason=" + this.reason) + " remarks=" + this.remarks) + " extraMsg=" + this.extraMsg.size();
    }
}
