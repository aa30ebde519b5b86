package com.yy.sdk.protocol.vip;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Hands a store receipt to the server for checking (uri 52363).
 */
public class VerifyPurchaseReq implements ProtocolMessage {
    public int uid;
    public int appId;
    public int seq;
    public byte flag;
    public String receipt;
    public int timestamp;
    public int version;

    @Override
    public int size() {
        // There are 21 fixed bytes: uid, appId and seq (12), flag (1), and timestamp and version
        // (8). receipt adds its ProtoCodec size.
        return 21 + ProtoCodec.calcMarshallSize(receipt);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seq);
        out.put(flag);
        // receipt sits between flag and timestamp, so the offset of timestamp depends on the
        // receipt's encoded length.
        ProtoCodec.marshall(out, receipt);
        out.putInt(timestamp);
        out.putInt(version);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // Fields are read in the same order as marshall. A buffer that is too short raises
            // InvalidProtocolData, with the earlier fields already set.
            uid = in.getInt();
            appId = in.getInt();
            seq = in.getInt();
            flag = in.get();
            receipt = ProtoCodec.unMarshallShortString(in);
            timestamp = in.getInt();
            version = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "VerifyPurchaseReq{"
                + "uid=" + (uid & 0xFFFFFFFFL)
                + ", appId=" + appId
                + ", seq=" + seq
                + ", flag=" + flag
                + ", receipt=" + receipt
                + ", timestamp=" + timestamp
                + ", version=" + version
                + "}";
    }
}
