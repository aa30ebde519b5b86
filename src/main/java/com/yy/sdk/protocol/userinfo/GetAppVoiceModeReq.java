/*
 * Message that encodes an app id, a sequence id, a string map, an integer map and a version, in
 * that order, and decodes them in the same order. A read past the end of the buffer during
 * decoding is turned into InvalidProtocolData, so callers see one exception type for truncated
 * input.
 */
package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class GetAppVoiceModeReq implements ProtocolMessage {
    public int appId;
    public int seqId;
    public HashMap<Integer, String> strInfo = new HashMap();
    public HashMap<Integer, Integer> intInfo = new HashMap();
    public int version;

    public GetAppVoiceModeReq() {
    }

    public int size() {
        // 12 is three 4-byte ints: appId, seqId and version; the two maps are measured by
        // ProtoCodec.mapSize.
        return ((ProtoCodec.mapSize(this.strInfo) + 12) + ProtoCodec.mapSize(this.intInfo)) + 0;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        ProtoCodec.marshallMap(out, this.strInfo, String.class);
        ProtoCodec.marshallMap(out, this.intInfo, Integer.class);
        // version is written after both maps, so it sits at the end of the encoding rather than
        // beside the other ints, and unmarshall reads it last to match.
        out.putInt(this.version);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            ProtoCodec.unmarshallMap(in, this.strInfo, Integer.class, String.class);
            ProtoCodec.unmarshallMap(in, this.intInfo, Integer.class, Integer.class);
            this.version = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData((Throwable) e);
        }
    }

    public String toString() {
        String s = "" + "PCS_GetAppVoiceModeReq appid = " + this.appId + " seqId = " + this.seqId + "  version = " + this.version;
        s = s + "strInfo size = " + this.strInfo.size();
        return s;
    }
}
