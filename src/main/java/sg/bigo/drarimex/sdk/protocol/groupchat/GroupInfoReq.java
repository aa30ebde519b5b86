package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Fixed 28-byte message that is both written and read in the same field order.
 */
public class GroupInfoReq implements Marshallable {

    public int uid;

    public int seqId;

    public long gid;

    public int inviteOpt;

    public int resCode;

    public int timestamp;

    @Override
    public int size() {
        // 4 + 4 + 8 + 4 + 4 + 4 = 28 bytes.
        return 28;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(uid);
        buffer.putInt(seqId);
        buffer.putLong(gid);
        buffer.putInt(inviteOpt);
        buffer.putInt(resCode);
        buffer.putInt(timestamp);

        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            uid = buffer.getInt();
            seqId = buffer.getInt();
            gid = buffer.getLong();
            inviteOpt = buffer.getInt();
            resCode = buffer.getInt();
            timestamp = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
