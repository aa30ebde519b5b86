package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Fixed 20-byte key: 8 (gid) + 4 (uid) + 4 (receiver) + 4 (type).
 */
public class GroupRoomKey implements Marshallable {

    public long gid;

    public int uid;

    public int receiver;

    public int type;

    @Override
    public int size() {
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putLong(gid);
        buf.putInt(uid);
        buf.putInt(receiver);
        buf.putInt(type);

        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            gid = buf.getLong();
            uid = buf.getInt();
            receiver = buf.getInt();
            // type is optional at the end. When it is absent, type keeps its previous value. A
            // partial tail of 1 to 3 bytes throws.
            if(buf.remaining() > 0) {
                type = buf.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
