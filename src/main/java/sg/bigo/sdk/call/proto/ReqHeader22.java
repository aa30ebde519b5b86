/*
 * Writes a 22-byte request header for outgoing packets: five 32-bit ints and a trailing short
 * flag. It cannot be decoded.
 */
package sg.bigo.sdk.call.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Header of Request packet, should only be added to packet before sending.
 *
 */
public class ReqHeader22 implements sg.bigo.svcapi.proto.Marshallable {
    public int reqId, srcId, uid, sid;
    /**
     * 媒体流标示
     */
    public int mediaFlags;
    public short flag;
    /**
     * Sums to 22: five 4-byte ints plus the 2-byte flag, matching marshall exactly.
     */
    static int packetSize = 4 + 4 + 4 + 4 + 4 + 2;

    public int size() {
        return packetSize;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.reqId);
        out.putInt(this.srcId);
        out.putInt(this.uid);
        out.putInt(this.sid);
        out.putInt(this.mediaFlags);
        // flag is the only 2-byte field and is written last.
        out.putShort(this.flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }
}
