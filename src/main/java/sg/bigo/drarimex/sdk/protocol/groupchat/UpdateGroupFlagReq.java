package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Sets or clears a member flag for some members of a group (uri 522115): appId, seqId, gid,
 * the flag, the operation and the member uids.
 */
public class UpdateGroupFlagReq implements Marshallable {
    public int appId;
    public int seqId;
    public long gid;
    public int flag;
    public short opType;
    /**
     * The list starts empty, never null, so size() and marshall never meet a null list.
     */
    public List<Integer> uids = new ArrayList<Integer>();

    @Override
    public int size() {
        // 22 = appId 4 + seqId 4 + gid 8 + flag 4 + opType 2. The uid list follows.
        return 22 + ProtoUtil.calcMarshallSize(uids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(gid);
        out.putInt(flag);
        // opType is a two-byte short, so the uid list starts at offset 22, not 24.
        out.putShort(opType);
        ProtoUtil.marshall(out, uids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            gid = in.getLong();
            flag = in.getInt();
            opType = in.getShort();
            ProtoUtil.unMarshall(in, uids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // appId and seqId print unsigned, while gid, flag and opType print signed.
        return "UpdateGroupFlagReq{appId=" + (appId & 0xFFFFFFFFL)
                + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", gid=" + gid
                + ", flag=" + flag
                + ", opType=" + opType
                + ", uids=" + uids + "}";
    }
}
