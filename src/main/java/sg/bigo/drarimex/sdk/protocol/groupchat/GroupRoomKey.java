package sg.bigo.drarimex.sdk.protocol.groupchat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

/**
 * Fixed 20-byte key: 8 (gid) + 4 (sid) + 4 (receiver) + 4 (status).
 */
public class GroupRoomKey implements Marshallable {

    public long gid;

    public int sid;

    public int receiver;

    public int status;

    @Override
    public int size() {
        return 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putLong(gid);
        buf.putInt(sid);
        buf.putInt(receiver);
        buf.putInt(status);

        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            gid = buf.getLong();
            sid = buf.getInt();
            receiver = buf.getInt();
            // status is optional at the end. When it is absent, status keeps its previous value. A
            // partial tail of 1 to 3 bytes throws.
            if(buf.remaining() > 0) {
                status = buf.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

}
