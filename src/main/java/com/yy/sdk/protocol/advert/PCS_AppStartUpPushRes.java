package com.yy.sdk.protocol.advert;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The start-up (splash) entrances of the client (uri 614173).
 */
public class PCS_AppStartUpPushRes implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public List<PCS_AppStartUpPushReq.EntranceInfo> entrances = new ArrayList<>();

    @Override
    public int size() {
        // 8 = seqId and resCode at 4 bytes each; the entrance collection follows.
        return 8 + ProtoCodec.calcMarshallSize(entrances);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoCodec.marshall(out, entrances, PCS_AppStartUpPushReq.EntranceInfo.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            // Entries are appended without clearing the list, and each one is decoded by
            // EntranceInfo.unmarshall.
            ProtoCodec.unMarshall(in, entrances, PCS_AppStartUpPushReq.EntranceInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_AppStartUpPushRes{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", entrances=" + entrances
                + "}";
    }
}
