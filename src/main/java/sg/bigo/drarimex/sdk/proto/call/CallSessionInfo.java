/*
 * Carries a 22-byte session record of five ints and a short flags field, written and read in one
 * fixed order: reqId, srcId, sid, uid, timestamp, flags.
 */
package sg.bigo.drarimex.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.Marshallable;

public class CallSessionInfo implements Marshallable {
    /**
     * Five ints at 4 bytes plus a 2-byte short is 22; keep this in step with marshall and
     * unmarshall.
     */
    static int packetSize = 4 + 4 + 4 + 4 + 4 + 2;

    public int reqId;
    public int srcId;
    public int sid;
    public int uid;
    public int timestamp;
    public short flags;

    @Override
    public int size() {
        return packetSize;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer in) {
        in.putInt(reqId);
        in.putInt(srcId);
        in.putInt(sid);
        in.putInt(uid);
        in.putInt(timestamp);
        in.putShort(flags);
        return in;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        try {
            reqId = out.getInt();
            srcId = out.getInt();
            sid = out.getInt();
            uid = out.getInt();
            timestamp = out.getInt();
            flags = out.getShort();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

}
