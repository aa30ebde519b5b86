package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Group info with four strings interleaved among 32 bytes of fixed fields.
 */
public class PSS_ApplyJoinGroupVerifyResultNotify implements ProtocolMessage {
    public String announcement;
    public long extraTime;
    public String extraText;
    public long gid;
    public String intro;
    public int maxMember;
    public int memberCount;
    public String name;
    public int seqId;
    public int uid;

    /**
     * This sum must track marshall exactly. A buffer sized from it that is too small fails on a
     * later put with BufferOverflowException.
     */
    @Override
    public int size() {
        // Fixed part: 4 + 4 + 8 + 4 + 4 + 8 = 32 bytes, plus the four strings.
        return ((((((((((ProtoCodec.stringSize(this.name) + 4) + 4) + 8) + ProtoCodec.stringSize(this.intro))
                + ProtoCodec.stringSize(this.announcement)) + 4) + 4) + ProtoCodec.stringSize(this.extraText))
                + 8));
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Order is seqId, name, uid, gid, intro, announcement, memberCount, maxMember, extraText,
        // extraTime.
        out.putInt(this.seqId);
        ProtoCodec.marshallString(out, this.name);
        out.putInt(this.uid);
        out.putLong(this.gid);
        ProtoCodec.marshallString(out, this.intro);
        ProtoCodec.marshallString(out, this.announcement);
        // memberCount is written before maxMember. Both are ints, so a swapped order on either
        // side silently swaps the values.
        out.putInt(this.memberCount);
        out.putInt(this.maxMember);
        ProtoCodec.marshallString(out, this.extraText);
        out.putLong(this.extraTime);
        return out;
    }

    /**
     * Only underflow is translated. The fields read before the failure keep their new values.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A truncated buffer is reported as InvalidProtocolData.
        try {
            this.seqId = in.getInt();
            // The first string is read into intro and then copied to name. intro is overwritten by
            // the next string read.
            this.intro = ProtoCodec.unmarshallString(in);
            this.name = this.intro;
            this.uid = in.getInt();
            this.gid = in.getLong();
            this.intro = ProtoCodec.unmarshallString(in);
            this.announcement = ProtoCodec.unmarshallString(in);
            this.memberCount = in.getInt();
            this.maxMember = in.getInt();
            // extraText sits between the two int counts and the trailing long, so extraTime has no
            // fixed offset.
            this.extraText = ProtoCodec.unmarshallString(in);
            this.extraTime = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
