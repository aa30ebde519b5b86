package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Profile with the name string placed right after seqId, before uid.
 */
public class PSS_ApplyJoinGroupVerifyNotify implements ProtocolMessage {
    public String announcement;
    public long gid;
    public String intro;
    public String name;
    public int seqId;
    public long updateTime;
    public int uid;

    @Override
    public int size() {
        // Example: 4 (seqId) + name + 4 (uid) + 8 (gid) + intro + announcement + 8 (updateTime).
        return (((((((4 + ProtoCodec.stringSize(this.name)) + 4) + 8) + ProtoCodec.stringSize(this.intro))
                + ProtoCodec.stringSize(this.announcement)) + 8));
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The string sits between the ints, so readers cannot skip to uid at a fixed offset.
        out.putInt(this.seqId);
        ProtoCodec.marshallString(out, this.name);
        out.putInt(this.uid);
        out.putLong(this.gid);
        ProtoCodec.marshallString(out, this.intro);
        ProtoCodec.marshallString(out, this.announcement);
        out.putLong(this.updateTime);
        return out;
    }

    /**
     * If name moves in marshall, the same move is needed here and in size, or every later field
     * shifts.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Any short read becomes InvalidProtocolData.
        try {
            this.seqId = in.getInt();
            // Read before uid, so uid sits at a variable offset that depends on the length of
            // name.
            this.name = ProtoCodec.unmarshallString(in);
            this.uid = in.getInt();
            this.gid = in.getLong();
            this.intro = ProtoCodec.unmarshallString(in);
            this.announcement = ProtoCodec.unmarshallString(in);
            // A buffer that ends early throws here, after the earlier fields have already been
            // overwritten.
            this.updateTime = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
