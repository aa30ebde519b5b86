package com.yy.sdk.protocol.msgapp;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * The red dot (news) state of a message-app entry (uri 588573): the bell count, the notices, a
 * picture and the visitor count.
 */
public class RedPointResponse implements ProtocolMessage {
    public int seqId;
    public int resCode;
    public int type;
    public int bellNum;
    public String mainNotice;
    public String subNotice;
    public String pictureUrl;
    public int oldVisiterNum;

    @Override
    public int size() {
        // 20 covers the five ints seqId, resCode, type, bellNum and oldVisiterNum. The three
        // strings add their encoded sizes.
        return 20
                + ProtoCodec.calcMarshallSize(mainNotice)
                + ProtoCodec.calcMarshallSize(subNotice)
                + ProtoCodec.calcMarshallSize(pictureUrl);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(resCode);
        out.putInt(type);
        out.putInt(bellNum);
        ProtoCodec.marshall(out, mainNotice);
        ProtoCodec.marshall(out, subNotice);
        ProtoCodec.marshall(out, pictureUrl);
        // Written after the three strings, so its offset depends on their lengths.
        out.putInt(oldVisiterNum);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            resCode = in.getInt();
            type = in.getInt();
            bellNum = in.getInt();
            // The three strings are read in marshall order. A missing or reordered one shifts
            // oldVisiterNum.
            mainNotice = ProtoCodec.unMarshallShortString(in);
            subNotice = ProtoCodec.unMarshallShortString(in);
            pictureUrl = ProtoCodec.unMarshallShortString(in);
            oldVisiterNum = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "RedPointResponse{"
                + "seqId=" + seqId
                + ", resCode=" + resCode
                + ", type=" + type
                + ", bellNum=" + bellNum
                + ", mainNotice=" + mainNotice
                + ", subNotice=" + subNotice
                + ", pictureUrl=" + pictureUrl
                + ", oldVisiterNum=" + oldVisiterNum
                + "}";
    }
}
