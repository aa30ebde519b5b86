/*
 * Builds an outgoing group data request: the uid, appId and seqId ints, a flag short, then the
 * data bytes through the codec. It is send-only, so unmarshall throws.
 */
package com.yy.sdk.protocol.groupchat;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;

public class GroupDataReq implements ProtocolMessage {
    public int appId = 0;
    public byte[] data = null;
    public short flag = (short) 0;
    public int seqId = 0;
    public int uid = 0;

    public int size() {
        // 14 fixed bytes: three 4-byte ints and the 2-byte flag.
        return (((4 + 4) + 4) + 2) + ProtoCodec.calcMarshallSize(this.data);
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putShort(this.flag);
        ProtoCodec.marshall(out, this.data);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
