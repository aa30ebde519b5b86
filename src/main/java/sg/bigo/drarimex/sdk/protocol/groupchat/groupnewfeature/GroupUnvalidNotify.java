package sg.bigo.drarimex.sdk.protocol.groupchat.groupnewfeature;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Push (uri 728451) that a group no longer exists: its gid.
 */
public class GroupUnvalidNotify implements Marshallable {
    public long gid;

    /**
     * One long gid, 8 bytes.
     */
    @Override
    public int size() {
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(gid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // With fewer than 8 bytes left, the read throws before assigning, so gid keeps its earlier
        // value.
        try {
            gid = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "GroupUnvalidNotify{gid=" + gid + "}";
    }
}
