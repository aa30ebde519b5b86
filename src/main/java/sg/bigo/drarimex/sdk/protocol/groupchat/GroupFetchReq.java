package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Asks for the user's groups (uri 516995): uid, appId, the user's name, a flag, one gid (0
 * for all), seqId, a batch of gids, then the kind of fetch (0 plain, 3 with attributes).
 */
public class GroupFetchReq implements Marshallable {
    public int uid;
    public int appId;
    public String name;
    public short flag;
    public long gid;
    public int seqId;
    public Set<Long> gids = new HashSet<Long>();
    public int fetchType;

    @Override
    public int size() {
        // 26 counts uid, appId, seqId and fetchType (4 each), flag (2) and gid (8): 16 + 2 + 8 =
        // 26.
        return 26 + ProtoUtil.calcMarshallSize(name) + ProtoUtil.calcMarshallSize(gids);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        // name sits between appId and flag, so the fields after it have no fixed offset.
        ProtoUtil.marshall(out, name);
        out.putShort(flag);
        out.putLong(gid);
        out.putInt(seqId);
        // gids is a HashSet, so the order in which the batch goes on the wire is not fixed.
        ProtoUtil.marshall(out, gids, Long.class);
        out.putInt(fetchType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            name = ProtoUtil.unMarshallShortString(in);
            flag = in.getShort();
            gid = in.getLong();
            seqId = in.getInt();
            // Read into the existing set, so duplicate gids on the wire collapse into one entry.
            ProtoUtil.unMarshall(in, gids, Long.class);
            fetchType = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GroupFetchReq{uid=" + (uid & 0xFFFFFFFFL)
                + ", appId=" + (appId & 0xFFFFFFFFL)
                + ", name=" + name
                + ", flag=" + flag
                + ", gid=" + gid
                + ", seqId=" + (seqId & 0xFFFFFFFFL)
                + ", gids=" + gids
                + ", fetchType=" + fetchType + "}";
    }
}
