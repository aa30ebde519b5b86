package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * The join requests a PullJoinRecordsReq asked for (uri 695427): the result code (200 success),
 * then the records.
 */
public class PullJoinRecordsRes implements Marshallable {
    public int uid;
    public int seqId;
    public int resCode;
    /**
     * Starts as an empty list, so size() and marshall also work when there are no records.
     */
    public List<ApplyJoinGroupRecordV2> records = new ArrayList<ApplyJoinGroupRecordV2>();

    @Override
    public int size() {
        // 12 bytes for uid, seqId and resCode, then the encoded list.
        return 12 + ProtoUtil.calcMarshallSize(records);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoUtil.marshall(out, records, ApplyJoinGroupRecordV2.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            resCode = in.getInt();
            // Cleared first, so reusing an instance replaces the earlier records instead of adding
            // to them.
            records.clear();
            ProtoUtil.unMarshall(in, records, ApplyJoinGroupRecordV2.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Prints only the number of records, not their contents.
     */
    @Override
    public String toString() {
        return "PullJoinRecordsRes{uid=" + (uid & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", resCode="
                + resCode + ", records=" + records.size() + "}";
    }
}
