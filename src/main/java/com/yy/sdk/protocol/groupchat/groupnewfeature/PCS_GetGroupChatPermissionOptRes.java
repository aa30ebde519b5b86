package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Group settings: three ints, one long and four single-byte flags.
 */
public class PCS_GetGroupChatPermissionOptRes implements ProtocolMessage {
    public byte flagA;
    public byte flagB;
    public int count;
    public long gid;
    public int seqId;
    public int uid;
    public byte flagU;
    public byte flagV;

    @Override
    public int size() {
        // 12 bytes of ints, 8 of the long and 4 flag bytes: 24.
        return 0 + 24;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // seqId then uid, the reverse of GetMediaPermissionReq's uid then seqId.
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putLong(this.gid);
        out.putInt(this.count);
        // The bytes go out as V, U, A, B, not in declaration order. unmarshall mirrors this.
        out.put(this.flagV);
        out.put(this.flagU);
        out.put(this.flagA);
        out.put(this.flagB);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Any short read becomes InvalidProtocolData.
        try {
            // Same order as marshall; after a short read, fields already read keep their new
            // values.
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.gid = in.getLong();
            this.count = in.getInt();
            this.flagV = in.get();
            this.flagU = in.get();
            this.flagA = in.get();
            this.flagB = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
