package sg.bigo.sdk.call.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The server's refusal of a start call: the ids of the call (as in CallSessionKey) followed by the
 * refusal cause. Fixed 16 bytes: srcUid, tarUid, sid, cause.
 */
public class StartCallRefusedInfo implements Marshallable {
    public int srcUid;
    public int tarUid;
    public int sid;
    public int cause;

    @Override
    public int size() {
        // Four ints of 4 bytes each; this must match what marshall writes.
        return 4 * 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The field order is the wire order and must match unmarshall.
        out.putInt(srcUid);
        out.putInt(tarUid);
        out.putInt(sid);
        out.putInt(cause);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            srcUid = in.getInt();
            tarUid = in.getInt();
            sid = in.getInt();
            cause = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // The ids print unsigned; cause stays signed.
        return "srcUid(" + (srcUid & 0xFFFFFFFFL) + ") tarUid(" + (tarUid & 0xFFFFFFFFL) + ") sid("
                + (sid & 0xFFFFFFFFL) + ") cause(" + cause + ")";
    }
}
