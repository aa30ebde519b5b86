/*
 * Wire form of a group key: an 8-byte gid followed by a 4-byte uid, 12 bytes in all when written.
 */
package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class GroupKeyIndex implements Marshallable {

    public long gid;
    public int uid;

    @Override
    public int size() {
        return 12;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putLong(gid);
        buf.putInt(uid);

        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            gid = buf.getLong();
            // the uid is optional in older packets
            if (buf.remaining() > 0) {
                uid = buf.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
