/*
 * Writes a 16-byte request header of four 32-bit ints for outgoing packets; decoding is
 * unsupported.
 */
package sg.bigo.sdk.call.proto;

import java.nio.ByteBuffer;

/**
 * Header of Request packet, should only be added to packet before sending.
 */
public class ReqHeader16 implements sg.bigo.svcapi.proto.Marshallable {
    public int reqId, srcId, uid, sid;
    /**
     * 4 + 4 + 8 equals the four ints marshall writes; keep it in step if a field is added.
     */
    static int SIZE = 4 + 4 + 8;

    public String toString() {
        String ret = "";
        ret += "mReqId:" + this.reqId;
        ret += " mSrcId:" + this.srcId;
        ret += " mUid:" + this.uid;
        ret += " mSid:" + this.sid;
        return ret;
    }

    public int size() {
        return SIZE;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        // Wire order is reqId, srcId, uid, sid.
        out.putInt(this.reqId);
        out.putInt(this.srcId);
        out.putInt(this.uid);
        out.putInt(this.sid);
        return out;
    }

    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }
}
