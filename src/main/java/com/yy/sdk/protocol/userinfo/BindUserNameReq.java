package com.yy.sdk.protocol.userinfo;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The request to bind a Huanju id (user name) to the account (uri 136989, answered by
 * BindUserNameRes on 137245). type 1 binds the name; extra is not used by this request.
 */
public class BindUserNameReq implements ProtocolMessage {
    public int appId;
    public short type;
    public String userName;
    public String extra;
    public int seqId;

    /**
     * 4 for appId, 2 for type and 4 for seqId give the 10 fixed bytes; the two strings add their
     * encoded sizes.
     */
    @Override
    public int size() {
        return 10 + ProtoCodec.calcMarshallSize(userName) + ProtoCodec.calcMarshallSize(extra);
    }

    /**
     * seqId comes after both strings, so a reader must decode the strings fully before it can
     * reach it.
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putShort(type);
        ProtoCodec.marshall(out, userName);
        ProtoCodec.marshall(out, extra);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            type = in.getShort();
            userName = ProtoCodec.unMarshallShortString(in);
            extra = ProtoCodec.unMarshallShortString(in);
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "BindUserNameReq{" + "appId=" + appId + ", type=" + type + ", userName=" + userName + ", extra=" + extra + ", seqId=" + seqId + "}";
    }
}
