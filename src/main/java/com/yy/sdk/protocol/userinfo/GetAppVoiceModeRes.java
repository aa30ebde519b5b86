/*
 * Reply carrying a sequence id and an integer-to-integer map named uinfos, encoded as seqId then
 * the map. unmarshall wraps a buffer underflow in InvalidProtocolData so a short packet is
 * reported as bad protocol data.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class GetAppVoiceModeRes implements ProtocolMessage {
    public int seqId;
    public HashMap<Integer, Integer> uinfos = new HashMap();

    public GetAppVoiceModeRes() {
    }

    public int size() {
        // 4 is the seqId int; the map's length is taken from ProtoCodec.mapSize.
        return (ProtoCodec.mapSize(this.uinfos) + 4) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        ProtoCodec.marshallMap(out, this.uinfos, Integer.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            ProtoCodec.unmarshallMap(in, this.uinfos, Integer.class, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }

    public String toString() {
        // Only the number of uinfos entries is printed, not the entries themselves.
        return ("" + "PCS_GetAppVoiceModeRes") + "seqId = " + this.seqId + " uinfos size = " + this.uinfos.size();
    }
}
