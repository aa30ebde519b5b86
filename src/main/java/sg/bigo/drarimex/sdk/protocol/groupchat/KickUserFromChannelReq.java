package sg.bigo.drarimex.sdk.protocol.groupchat;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.proto.Marshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Kicks users out of a group call's media channel (uri 6088); the channel is named by its session
 * and the high half of the gid.
 */
public class KickUserFromChannelReq implements Marshallable {
    public int seqId;
    public int uid;
    public int sid;
    public int flag;
    public int appId;
    /**
     * The list starts empty, never null, so size() and marshall never meet a null list.
     */
    public List<Integer> kickUids = new ArrayList<>();

    @Override
    public int size() {
        // 20 = seqId, uid, sid, flag and appId at 4 bytes each. The uid list follows.
        return 20 + ProtoUtil.calcMarshallSize(kickUids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(sid);
        out.putInt(flag);
        out.putInt(appId);
        // The list is encoded last, after the five ints, and unmarshall reads in this same order.
        ProtoUtil.marshall(out, kickUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            sid = in.getInt();
            flag = in.getInt();
            appId = in.getInt();
            ProtoUtil.unMarshall(in, kickUids, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Only uid is masked to print unsigned. seqId and sid print signed, so large values can
        // show as negative.
        return "KickUserFromChannelReq{"
                + "seqId=" + seqId
                + ", uid=" + (uid & 0xFFFFFFFFL)
                + ", sid=" + sid
                + ", flag=" + flag
                + ", appId=" + appId
                + ", kickUids=" + kickUids
                + "}";
    }
}
