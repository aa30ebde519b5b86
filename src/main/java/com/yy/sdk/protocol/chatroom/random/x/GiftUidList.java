/*
 * Encode-only message carrying a uid list: size() and marshall build the outgoing buffer, and
 * unmarshall throws UnsupportedOperationException.
 */
package com.yy.sdk.protocol.chatroom.random.x;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.ByteBuffer;
import java.util.Vector;

public class GiftUidList implements ProtocolMessage {
    public int appId;
    public String info;
    public int resCode;
    public long time;
    public long uid;
    public Vector<Integer> uids = new Vector<>();

    @Override
    public int size() {
        // 16 + 8 covers uid and time at 8 bytes each plus appId and resCode at 4 each; the uid
        // vector and the info string add their own encoded sizes.
        return (16 + 8) + ProtoCodec.calcCollectionSize(this.uids) + ProtoCodec.calcStringSize(this.info);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.uid);
        out.putInt(this.appId);
        out.putInt(this.resCode);
        ProtoCodec.writeCollection(out, this.uids, Integer.class);
        out.putLong(this.time);
        ProtoCodec.writeString(out, this.info);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
