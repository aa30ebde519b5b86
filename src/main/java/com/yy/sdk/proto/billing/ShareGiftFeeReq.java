/*
 * Builds an outgoing share-gift fee request that is only written: marshall emits appId, uid,
 * telephone, seqId, by, osType and vipShareFee in order, size counts the same bytes, and
 * unmarshall throws.
 */
package com.yy.sdk.proto.billing;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class ShareGiftFeeReq implements ProtocolMessage {
    public static int SHARE_GIFT_FEE_REQ_MSG_ID = 777416;
    public int appId;
    public String by;
    public byte osType;
    public int seqId;
    public long telephone;
    public int uid;
    /**
     * Sent as the last int, and 0 unless the caller sets it.
     */
    public int vipShareFee = 0;

    public int size() {
        // The 25 is the fixed part: appId 4, uid 4, telephone 8, seqId 4, osType 1 and vipShareFee
        // 4.
        return ProtoCodec.stringSize(this.by) + 25;
    }

    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.appId);
        buffer.putInt(this.uid);
        buffer.putLong(this.telephone);
        buffer.putInt(this.seqId);
        ProtoCodec.putString(buffer, this.by);
        buffer.put(this.osType);
        buffer.putInt(this.vipShareFee);
        return buffer;
    }

    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return "PCS_AppShareGiftFeeReq{appId=" + this.appId + ", uid=" + this.uid + ", telephone=" + this.telephone + ", seqId=" + this.seqId + ", by='" + this.by + '\'' + ", osType=" + ((int) this.osType) + ", vipShareFee=" + this.vipShareFee + '}';
    }
}
