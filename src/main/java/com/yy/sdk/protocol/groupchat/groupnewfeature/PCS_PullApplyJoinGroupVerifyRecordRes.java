package com.yy.sdk.protocol.groupchat.groupnewfeature;

import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.ProtocolMessage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * List of join requests after a 12-byte header.
 */
public class PCS_PullApplyJoinGroupVerifyRecordRes implements ProtocolMessage {
    public int count;
    /**
     * Created here and never null, so size and marshall work without setup and unmarshall has a
     * list to append to.
     */
    public List<ApplyJoinGroupRecord> records = new ArrayList<>();
    public int seqId;
    public int uid;

    @Override
    public int size() {
        // Example: seqId, uid and count at 4 bytes each give 12, plus the encoded collection.
        return (((0 + 12) + ProtoCodec.collectionSize(this.records)));
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        // count is sent as written. It is not derived from records.size().
        out.putInt(this.count);
        // What is written here must match what collectionSize(records) counts in size.
        ProtoCodec.marshallCollection(out, this.records, ApplyJoinGroupRecord.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.uid = in.getInt();
            // count is stored as read and is never compared with the number of decoded records.
            this.count = in.getInt();
            // Decoded records are appended to the existing list, not a fresh one.
            ProtoCodec.unmarshallCollection(in, this.records, ApplyJoinGroupRecord.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
