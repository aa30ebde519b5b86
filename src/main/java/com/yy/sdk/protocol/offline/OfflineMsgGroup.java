package com.yy.sdk.protocol.offline;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.Marshallable;
import com.yy.sdk.proto.ProtoCodec;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline messages of one kind.
 */
public class OfflineMsgGroup implements Marshallable {
    /**
     * Created here because unmarshall passes this list to the codec to fill.
     */
    public List<OfflineMsgRec> msgs = new ArrayList<>();

    @Override
    public int size() {
        return ProtoCodec.calcMarshallSize(msgs);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoCodec.marshall(out, msgs, OfflineMsgRec.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // An underflow inside any record is reported as InvalidProtocolData.
            ProtoCodec.unMarshall(in, msgs, OfflineMsgRec.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "OfflineMsgGroup{"
                + "msgs=" + msgs
                + "}";
    }
}
