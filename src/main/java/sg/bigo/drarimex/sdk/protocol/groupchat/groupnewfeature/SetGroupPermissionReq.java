package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;

/**
 * Sets permission options of a group (uri 692611, answered on 692867): the user, the request's
 * seqId, the group, then option-to-value pairs.
 */
public class SetGroupPermissionReq implements Marshallable {
    public int uid;
    public int seqId;
    public long gid;
    /**
     * A HashMap has no fixed iteration order, so the pairs may go on the wire in any order.
     */
    public HashMap<Short, Short> values = new HashMap<Short, Short>();

    @Override
    public int size() {
        // 16 fixed bytes (uid, seqId, gid), then however many bytes the map encodes to.
        return 4 + 4 + 8 + ProtoUtil.calcMapSize(values);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(gid);
        ProtoUtil.marshallMap(out, values, Short.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            gid = in.getLong();
            // Cleared first, so a reused instance holds only the decoded pairs.
            values.clear();
            ProtoUtil.unMarshallMap(in, values, Short.class, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "SetGroupPermissionReq{uid=" + (uid & 0xFFFFFFFFL) + ", seqId=" + (seqId & 0xFFFFFFFFL) + ", gid=" + gid
                + ", values=" + values + "}";
    }
}
